/*
 * Runs ZhujJalderelServices end to end against a StandInServer started fresh for each test. setUp
 * starts the server, points the "zhuj.api.base" system property at it and installs a client built
 * over a new TokenManager; tearDown clears the property and stops the server. The tests cover SMS
 * login followed by project calls, a refused wrong code, recovery from an expired access token, a
 * kicked session and a 402 answer to a paid export.
 */
package com.elvaria.jalderel.data

import androidx.test.core.app.ApplicationProvider
import app.api.ApiException
import bridge.ClientHolder
import kotlinx.coroutines.runBlocking
import obtaro.TokenManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInServer

/** The app's services through ZhujJalderelServices, against the backend stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class ZhujJalderelServicesTest {
    private lateinit var server: StandInServer
    /**
     * Kept as a field so the refresh test can read the access token before and after the server
     * expires it.
     */
    private lateinit var tokens: TokenManager
    private val phone = "13800000001"

    @Before
    fun setUp() {
        server = StandInServer().start()
        // System properties are global to the JVM, so tearDown clears this one to keep the base
        // URL from reaching later tests.
        System.setProperty("zhuj.api.base", server.baseUrl)
        tokens = TokenManager(ApplicationProvider.getApplicationContext())
        ZhujJalderelServices.install(ClientHolder.getClient(tokens))
    }

    @After
    fun tearDown() {
        System.clearProperty("zhuj.api.base")
        server.stop()
    }

    /**
     * Reads the code the server issued for the phone and logs in with it, returning the user that
     * smsLogin gives back. The !! fails the test if sendSmsCode never reached the server.
     */
    private fun logIn() = runBlocking {
        ZhujJalderelServices.auth().sendSmsCode(phone, "login")
        ZhujJalderelServices.auth().smsLogin(phone, server.smsCode(phone)!!)
    }

    @Test
    fun smsLoginThenListProjects() = runBlocking {
        val user = logIn()
        assertEquals(phone, user.phone)
        assertTrue(ZhujJalderelServices.loggedIn())
        assertTrue(ZhujJalderelServices.loggedInState.value)

        val created = ZhujJalderelServices.projects().createProject(linkedMapOf("name" to "一号楼", "projectType" to "construction"))
        val projects = ZhujJalderelServices.projects().getProjects()
        // Exactly one id is expected, so each test's server starts with no projects for this user.
        assertEquals(listOf(created.id), projects.map { it.id })
        assertEquals("一号楼", projects.single().name)
    }

    @Test
    fun wrongSmsCodeDoesNotLogIn() = runBlocking {
        ZhujJalderelServices.auth().sendSmsCode(phone, "login")
        try {
            // Sends "000000" unless that is the issued code, in which case it sends "111111". For
            // example, if the server issued "000000", the login tries "111111", so the code sent
            // never matches.
            ZhujJalderelServices.auth().smsLogin(phone, "000000".takeIf { it != server.smsCode(phone) } ?: "111111")
            // fail throws an AssertionError, which the ApiException catch below does not swallow.
            fail("a wrong code must not log in")
        } catch (e: ApiException) {
            assertFalse(ZhujJalderelServices.loggedIn())
        }
    }

    @Test
    fun expiredTokenIsRefreshedOnceAndTheCallRetried() = runBlocking {
        logIn()
        ZhujJalderelServices.projects().createProject(linkedMapOf("name" to "二号楼", "projectType" to "construction"))
        val before = tokens.accessToken
        // After this the stored access token is refused, so the next call succeeds only if the
        // client refreshes the token and repeats the request.
        server.expireAccessTokens()

        val projects = ZhujJalderelServices.projects().getProjects()

        assertEquals(listOf("二号楼"), projects.map { it.name })
        assertNotEquals(before, tokens.accessToken)
        assertTrue(ZhujJalderelServices.loggedIn())
    }

    @Test
    fun loginKickedLogsTheUserOut() = runBlocking {
        logIn()
        server.kick(phone)
        try {
            ZhujJalderelServices.projects().getProjects()
            fail("a kicked session must not get data")
        } catch (e: ApiException) {
            // The kicked session answers 401 with no refresh rescuing it, and the services then
            // report that the user is logged out.
            assertEquals(401, e.httpCode)
        }
        assertFalse(ZhujJalderelServices.loggedIn())
    }

    @Test
    fun paidFeatureAnswers402AsTheUpgradeSignal() = runBlocking {
        logIn()
        val project = ZhujJalderelServices.projects().createProject(linkedMapOf("name" to "三号楼", "projectType" to "construction"))
        // Held in a variable because lastError is read from this same instance after the failing
        // call.
        val logs = ZhujJalderelServices.logs()
        try {
            // The account was never marked paid, so the export must fail with the upgrade flag
            // set.
            logs.exportBatchPdf(project.id, "[]")
            fail("a free account must not export")
        } catch (e: ApiException) {
            assertEquals(402, e.httpCode)
            assertEquals(true, logs.lastError?.needUpgrade)
        }
    }
}
