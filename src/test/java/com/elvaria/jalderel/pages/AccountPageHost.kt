package com.elvaria.jalderel.pages

import android.content.Context
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.elvaria.jalderel.ui.LocalZhujFlashToast
import com.elvaria.jalderel.ui.ZhujFlashToastHost
import com.elvaria.jalderel.ui.ZhujFlashToastLayer
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.rules.ActivityScenarioRule
import bridge.ClientHolder
import com.elvaria.app.R
import com.elvaria.jalderel.bridge.ZhujNativeModule
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.tencent.kuikly.compose.ComposeContainer
import com.tencent.kuikly.core.IKuiklyCoreEntry
import com.tencent.kuikly.core.manager.BridgeManager
import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.nvi.NativeBridge
import com.tencent.kuikly.core.nvi.NativeCallback
import com.tencent.kuikly.core.render.android.IKuiklyRenderExport
import com.tencent.kuikly.core.render.android.adapter.IKRRouterAdapter
import com.tencent.kuikly.core.render.android.adapter.KuiklyRenderAdapterManager
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegatorDelegate
import com.tencent.kuikly.core.render.android.export.KuiklyRenderBaseModule
import obtaro.TokenManager
import server.StandInServer

/**
 * An account page on the framework stand-in with its services on the backend stand-in: the page's
 * root composable in a page of its own, a host answering the native calls, the router's opens and
 * closes recorded.
 */
class AccountPageHost(
    private val compose: AndroidComposeTestRule<ActivityScenarioRule<ComponentActivity>, ComponentActivity>,
    private val nativeHost: () -> KuiklyRenderBaseModule = { NoWechatHost() },
) {
    val server: StandInServer = StandInServer(port = 0).start()
    val routes = ArrayList<String>()
    private lateinit var delegator: KuiklyRenderViewBaseDelegator

    init {
        System.setProperty("zhuj.api.base", server.baseUrl)
        compose.runOnUiThread { ZhujJalderelServices.install(ClientHolder.getClient(TokenManager(compose.activity))) }
    }

    fun show(content: @Composable () -> Unit) {
        AccountTestPage.content = content
        KuiklyRenderViewBaseDelegator.coreEntryClassName = AccountCoreEntry::class.java.name
        KuiklyRenderAdapterManager.krRouterAdapter = object : IKRRouterAdapter {
            override fun openPage(context: Context, name: String, pageData: org.json.JSONObject) {
                routes.add(name)
            }

            override fun closePage(activity: Context) {
                routes.add("close")
            }
        }
        compose.runOnUiThread {
            val activity = compose.activity
            activity.setContentView(R.layout.activity_jalderel)
            delegator = KuiklyRenderViewBaseDelegator(object : KuiklyRenderViewBaseDelegatorDelegate {
                override fun registerExternalModule(jalderelRenderExport: IKuiklyRenderExport) {
                    jalderelRenderExport.moduleExport("ZhujNativeModule") { nativeHost() }
                }
            })
            delegator.onAttach(activity.findViewById<ViewGroup>(R.id.hr_container)!!, "", "account_test", emptyMap())
            delegator.onResume()
        }
    }

    fun stop() {
        compose.runOnUiThread { delegator.onDetach() }
        KuiklyRenderAdapterManager.krRouterAdapter = null
        ZhujJalderelServices.api?.session?.clearLogin()
        ZhujJalderelServices.syncLoggedIn()
        server.stop()
    }
}

class AccountTestPage : ComposeContainer() {
    /** As the app's pages do: the content with the flash-toast layer over it. */
    override fun willInit() {
        setContent {
            val flashHost = remember { ZhujFlashToastHost() }
            CompositionLocalProvider(LocalZhujFlashToast provides flashHost) {
                Box(Modifier.fillMaxSize()) {
                    content?.invoke()
                    ZhujFlashToastLayer(host = flashHost)
                }
            }
        }
    }

    override fun createExternalModules(): Map<String, Module> = mapOf("ZhujNativeModule" to ZhujNativeModule())

    companion object {
        var content: (@Composable () -> Unit)? = null
    }
}

/** A phone with WeChat whose login hands back [code], as WXEntryActivity does after the user confirms. */
class WechatHost(private val code: String) : KuiklyRenderBaseModule() {
    override fun call(method: String, params: String?, callback: Function1<Any?, Unit>?): Any? = when (method) {
        "isWechatInstalled" -> "1"
        "consumePendingWechatCode" -> ""
        "startWechatLogin" -> callback?.invoke(mapOf("code" to code, "errCode" to 0))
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

class AccountCoreEntry : IKuiklyCoreEntry {
    override var delegate: IKuiklyCoreEntry.Delegate? = null
    private var registered = false

    override fun catchException(): Boolean = BridgeManager.catchException

    override fun triggerRegisterPages() {
        BridgeManager.registerPageRouter("account_test") { AccountTestPage() }
    }

    override fun callKotlinMethod(methodId: Int, arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?) {
        if (!registered) {
            triggerRegisterPages()
            registered = true
            BridgeManager.registerNativeBridge(arg0 as String, NativeBridge().apply {
                callback = object : NativeCallback {
                    override fun callNative(methodId: Int, arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?): Any? =
                        this@AccountCoreEntry.delegate?.callNative(methodId, arg0, arg1, arg2, arg3, arg4, arg5)
                }
            })
        }
        BridgeManager.callKotlinMethod(methodId, arg0, arg1, arg2, arg3, arg4, arg5)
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
    repeat(300) {
        if (condition()) return
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        Thread.sleep(10)
        waitForIdle()
    }
    check(condition()) { "condition not met" }
}
