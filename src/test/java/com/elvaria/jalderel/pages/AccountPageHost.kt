package com.elvaria.jalderel.pages

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.rules.ActivityScenarioRule
import bridge.ClientHolder
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.tencent.kuikly.core.render.android.export.KuiklyRenderBaseModule
import obtaro.TokenManager
import org.junit.After
import org.junit.Before
import org.junit.Rule
import server.StandInServer

/**
 * An account page opened by its route through the program's JalderelCoreEntry ([openRoute]), its services on the
 * backend stand-in ([startStandIn]), [nativeHost] answering the native calls; the router's opens and closes recorded.
 */
class AccountPageHost(
    private val compose: AndroidComposeTestRule<ActivityScenarioRule<ComponentActivity>, ComponentActivity>,
    private val nativeHost: () -> KuiklyRenderBaseModule = { NoWechatHost() },
) {
    val server: StandInServer = startStandIn()
    var routes: List<String> = emptyList()
        private set

    init {
        compose.runOnUiThread { ZhujJalderelServices.install(ClientHolder.getClient(TokenManager(compose.activity))) }
    }

    fun open(route: String) {
        routes = compose.openRoute(route, nativeHost = nativeHost)
    }

    fun stop() = stopStandIn(server)
}

/**
 * The frame of an account page test: the compose rule, and an [AccountPageHost] on the stand-in made before each
 * test ([nativeHost] answering the native calls) and stopped after it.
 */
abstract class AccountPageCase(private val nativeHost: () -> KuiklyRenderBaseModule = { NoWechatHost() }) {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()
    protected lateinit var host: AccountPageHost

    @Before
    fun startHost() {
        host = AccountPageHost(compose, nativeHost)
    }

    @After
    fun stopHost() {
        host.stop()
    }

    protected fun waitForText(text: String) =
        compose.awaitWithClock { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
}

/**
 * A phone with WeChat whose login hands back [code], as WXEntryActivity does after the user confirms; with a null
 * [code] the user leaves WeChat without confirming, and nothing comes back.
 */
class WechatHost(private val code: String?) : KuiklyRenderBaseModule() {
    override fun call(method: String, params: String?, callback: Function1<Any?, Unit>?): Any? = when (method) {
        "isWechatInstalled" -> "1"
        "consumePendingWechatCode" -> ""
        "startWechatLogin" -> code?.let { callback?.invoke(mapOf("code" to it, "errCode" to 0)) }
        else -> super.call(method, params, callback)
    }
}

/** A phone without WeChat, as the login form asks on appearing. */
class NoWechatHost : KuiklyRenderBaseModule() {
    override fun call(method: String, params: String?, callback: Function1<Any?, Unit>?): Any? = when (method) {
        "isWechatInstalled" -> "0"
        "consumePendingWechatCode" -> ""
        else -> super.call(method, params, callback)
    }
}

/** A tap after the app's shared click gate (600 ms of wall time) has reopened. */
fun androidx.compose.ui.test.SemanticsNodeInteraction.tap() {
    Thread.sleep(650)
    performClick()
}

/**
 * Waits for [condition] while the main looper's clock moves on (the view models pace their work
 * with delays and frame waits) and the requests run on their own threads.
 */
fun AndroidComposeTestRule<*, *>.awaitWithClock(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 30_000
    while (System.currentTimeMillis() < deadline) {
        if (condition()) return
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        Thread.sleep(10)
        waitForIdle()
    }
    check(condition()) { "condition not met" }
}
