package com.elvaria.jalderel.pages

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.auth.LocalAuthSession
import bridge.ClientHolder
import com.elvaria.app.R
import com.elvaria.app.jalderel.JalderelRenderActivity
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.tencent.kuikly.core.android.JalderelCoreEntry
import com.tencent.kuikly.core.render.android.IKuiklyRenderExport
import com.tencent.kuikly.core.render.android.adapter.IKRRouterAdapter
import com.tencent.kuikly.core.render.android.adapter.KuiklyRenderAdapterManager
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegatorDelegate
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import obtaro.TokenManager
import org.robolectric.Shadows.shadowOf
import server.StandInServer
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before

/** Starts the backend stand-in, points the API at it and has JalderelCoreEntry build the pages; signs [phone] in if given. */
fun startStandIn(phone: String? = null): StandInServer {
    val server = StandInServer(port = 0).start()
    System.setProperty("zhuj.api.base", server.baseUrl)
    KuiklyRenderViewBaseDelegator.coreEntryClassName = JalderelCoreEntry::class.java.name
    if (phone != null) signIn(server, phone)
    return server
}

/** Ends the session started on [server] and stops it. */
fun stopStandIn(server: StandInServer) {
    KuiklyRenderAdapterManager.krRouterAdapter = null // openRoute's recording router goes; the app's own is set again
    com.elvaria.jalderel.data.ZhujJalderelServices.api?.session?.clearLogin()
    com.elvaria.jalderel.data.ZhujJalderelServices.syncLoggedIn()
    // the first-run guide's step lives for the process; the next test's user has the same id on a fresh stand-in
    (FeatureGuideSession::class.java.getDeclaredField("_aStep").apply { isAccessible = true }.get(FeatureGuideSession)
        as kotlinx.coroutines.flow.MutableStateFlow<Int>).value = 0
    server.stop()
}

/** Signs [phone] in on the stand-in (SMS login) and installs the app's client with its tokens. */
fun signIn(server: StandInServer, phone: String) {
    fun post(path: String, body: String): String {
        val connection = URL("${server.baseUrl}/$path").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toByteArray()) }
        return connection.inputStream.bufferedReader().use { it.readText() }
    }
    post("auth/send-sms", """{"phone":"$phone"}""")
    val reply = post("auth/login/sms", """{"phone":"$phone","code":"${server.smsCode(phone)}"}""")
    val data = Json.parseToJsonElement(reply).jsonObject["data"]!!.jsonObject
    val tokens = data["tokens"]!!.jsonObject
    val tokenManager = TokenManager(ApplicationProvider.getApplicationContext())
    val session = LocalAuthSession(tokenManager)
    session.saveTokens(tokens["accessToken"]!!.jsonPrimitive.content, tokens["refreshToken"]!!.jsonPrimitive.content)
    session.saveUserJson(data["user"].toString())
    ZhujJalderelServices.install(ClientHolder.getClient(tokenManager))
}

/** Opens the page [name] with [params] through the render delegator, [nativeHost] answering the native calls;
 * returns the pages opened ("name?key=value") and closed ("closed"). */
fun AndroidComposeTestRule<*, ComponentActivity>.openRoute(
    name: String,
    vararg params: Pair<String, Any>,
    nativeHost: () -> com.tencent.kuikly.core.render.android.export.KuiklyRenderBaseModule = { NoWechatHost() },
): MutableList<String> {
    val routes = ArrayList<String>()
    KuiklyRenderAdapterManager.krRouterAdapter = object : IKRRouterAdapter {
        override fun openPage(context: Context, pageName: String, pageData: org.json.JSONObject) {
            routes.add(pageName + pageData.keys().asSequence().joinToString("") { "?$it=${pageData.optString(it)}" })
        }

        override fun closePage(context: Context) {
            routes.add("closed")
        }
    }
    KuiklyRenderViewBaseDelegator.coreEntryClassName = JalderelCoreEntry::class.java.name
    runOnUiThread {
        activity.setContentView(R.layout.activity_jalderel)
        val delegator = KuiklyRenderViewBaseDelegator(object : KuiklyRenderViewBaseDelegatorDelegate {
            override fun registerExternalModule(jalderelRenderExport: IKuiklyRenderExport) {
                jalderelRenderExport.moduleExport("ZhujNativeModule") { nativeHost() }
            }
        })
        delegator.onAttach(activity.findViewById<ViewGroup>(R.id.hr_container)!!, "", name, mapOf(*params))
        delegator.onResume()
    }
    // The app's click gate (ZhujClickGate) is one timestamp for the process: let a tap of an earlier test expire.
    Thread.sleep(700)
    return routes
}

/**
 * A test class on the backend stand-in: started before each test (with [phone] signed in, if given, and the
 * users [otherPhones] made) and stopped after it. A subclass's own @Before runs after the start, its @After
 * before the stop.
 */
abstract class StandInTestBase(private val phone: String? = null, private vararg val otherPhones: String) {
    protected val context: Context = ApplicationProvider.getApplicationContext()
    protected lateinit var server: StandInServer

    @Before
    fun startStandInServer() {
        server = startStandIn(phone)
        otherPhones.forEach { server.createUser(it) }
    }

    @After
    fun stopStandInServer() {
        stopStandIn(server)
    }
}

/** Waits up to 30 s for a node showing [text]; with [substring], for one whose text holds it. */
fun ComposeTestRule.waitUntilShown(text: String, substring: Boolean = false) =
    waitUntil(30_000) { onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty() }

/** Waits up to 30 s until no node shows [text]. */
fun ComposeTestRule.waitUntilGone(text: String) = waitUntil(30_000) { onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

/** The page [name] that [scenario]'s page opened (its intent), once it has (waitUntil moves the page's clock on). */
fun <A : Activity> ComposeTestRule.nextPage(scenario: ActivityScenario<A>, name: String): Intent {
    var next: Intent? = null
    waitUntil(30_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        scenario.onActivity { next = shadowOf(it).nextStartedActivity }
        next != null
    }
    assertEquals(name, next!!.getStringExtra("pageName"))
    return next!!
}

/**
 * Opens over [scenario]'s page the page [name] it opened, runs [block] there, then shows [scenario]'s page
 * again, as the app does when the page over it closes.
 */
fun ComposeTestRule.openOver(scenario: ActivityScenario<JalderelRenderActivity>, name: String, block: () -> Unit) {
    val next = nextPage(scenario, name)
    scenario.moveToState(Lifecycle.State.CREATED)
    ActivityScenario.launch<JalderelRenderActivity>(next).use { block() }
    scenario.moveToState(Lifecycle.State.RESUMED)
}

/** This node once the app's click gate (ZhujClickGate: one 600 ms gate for the process) has reopened; taps closer together are dropped. */
fun SemanticsNodeInteraction.afterClickGate(): SemanticsNodeInteraction = also { Thread.sleep(700) }
