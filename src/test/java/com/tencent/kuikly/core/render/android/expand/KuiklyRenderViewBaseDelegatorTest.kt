/*
 * Attaches a KuiklyRenderViewBaseDelegator to the activity's container and points it at
 * TestCoreEntry. TestCoreEntry registers TestPage as test_page and wires a NativeBridge to its
 * delegate on the first call. Each test checks one path between page and host: first render and
 * appear, container size reaching page data, back press reaching BackHandler, module calls to
 * EchoHostModule with a synchronous answer and an asynchronous callback from a worker thread,
 * router calls reaching the router adapter, and render view props and events. Static state changed
 * in attach is restored in detach.
 */
package com.tencent.kuikly.core.render.android.expand

import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.tencent.kuikly.core.render.android.adapter.IKRRouterAdapter
import com.elvaria.app.R
import com.tencent.kuikly.compose.BackHandler
import com.tencent.kuikly.compose.ComposeContainer
import com.tencent.kuikly.core.IKuiklyCoreEntry
import com.tencent.kuikly.core.manager.BridgeManager
import com.tencent.kuikly.core.manager.PagerManager
import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.nvi.NativeBridge
import com.tencent.kuikly.core.nvi.NativeCallback
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.render.android.IKuiklyRenderExport
import com.tencent.kuikly.core.render.android.adapter.KuiklyRenderAdapterManager
import com.tencent.kuikly.core.render.android.export.KuiklyRenderBaseModule
import com.tencent.kuiklybase.KuiklyWebView
import com.tencent.kuiklybase.android.KRCameraView
import com.tencent.kuiklybase.android.KRWebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The render delegator drives a core entry shaped like the project's JalderelCoreEntry, on a test page. */
@RunWith(AndroidJUnit4::class)
class KuiklyRenderViewBaseDelegatorTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private lateinit var delegator: KuiklyRenderViewBaseDelegator
    /**
     * Captured before attach replaces it, so detach can put the original class name back for other
     * tests.
     */
    private val projectCoreEntry = KuiklyRenderViewBaseDelegator.coreEntryClassName

    @Before
    fun attach() {
        // Set before the delegator attaches, so the delegator uses the test entry rather than the
        // project's.
        KuiklyRenderViewBaseDelegator.coreEntryClassName = TestCoreEntry::class.java.name
        compose.runOnUiThread {
            val activity = compose.activity
            activity.setContentView(R.layout.activity_jalderel)
            delegator = KuiklyRenderViewBaseDelegator(object : KuiklyRenderViewBaseDelegatorDelegate {
                override fun registerExternalModule(jalderelRenderExport: IKuiklyRenderExport) {
                    // Exported under the same name EchoModule declares, so page calls to that
                    // module land on EchoHostModule.
                    jalderelRenderExport.moduleExport("ZhujNativeModule") { EchoHostModule() }
                }

                override fun registerExternalRenderView(jalderelRenderExport: IKuiklyRenderExport) {
                    jalderelRenderExport.renderViewExport("KRCameraView", { context -> KRCameraView(context) })
                    jalderelRenderExport.renderViewExport("KRWebView", { context -> KRWebView(context) })
                }
            })
            // Attaches test_page with a title param, which TestPage shows in its text.
            delegator.onAttach(activity.findViewById<ViewGroup>(R.id.hr_container)!!, "", "test_page", mapOf("title" to "施工日志"))
            delegator.onResume()
        }
    }

    @After
    fun detach() {
        compose.runOnUiThread { delegator.onDetach() }
        KuiklyRenderViewBaseDelegator.coreEntryClassName = projectCoreEntry
        KuiklyRenderAdapterManager.krRouterAdapter = null
    }

    @Test
    fun attachedPageShowsItsContentAndAppears() {
        // The title from the params, followed by an appear count of 1.
        compose.onNodeWithText("施工日志 · 1").assertIsDisplayed()
    }

    @Test
    fun rootViewSizeChangesReachThePageBindings() {
        compose.waitForIdle()
        val changes = ArrayList<Any?>()
        compose.runOnUiThread {
            val pager = PagerManager.getCurrentPager()
            val container = compose.activity.findViewById<ViewGroup>(R.id.hr_container)!!
            val density = container.resources.displayMetrics.density
            // Page width is kept in dp: the container's pixel width divided by the display
            // density.
            assertEquals(container.width / density, pager.pageData.pageViewWidth)
            // The list must end up holding only the new width, so the current value is not
            // recorded at binding.
            pager.bindValueChange({ pager.pageData.pageViewWidth }, this) { changes.add(it) }
            // Lays the container out 200 px wide; the expected change is 200 divided by density,
            // for example 100 at density 2.
            container.layout(0, 0, 200, container.height)
        }
        assertEquals(listOf<Any?>(200 / compose.activity.resources.displayMetrics.density), changes)
    }

    @Test
    fun backPressGoesToThePagesBackHandler() {
        compose.waitForIdle()
        var consumed = false
        // onBackPressed must report the press as consumed when the page's BackHandler handled it.
        compose.runOnUiThread { consumed = delegator.onBackPressed() }
        assertTrue(consumed)
        assertEquals(1, (PagerManager.getCurrentPager() as TestPage).backPresses)
    }

    @Test
    fun pageModuleCallReachesExportedHostModuleAndCallbackComesBack() {
        var echoed: String? = null
        var syncAnswer: Any? = null
        compose.runOnUiThread {
            val module = PagerManager.getCurrentPager().acquireModule<EchoModule>("ZhujNativeModule")
            // Synchronous call: the host splits a-b-c on - into 3 parts and returns the string 3.
            syncAnswer = module.count("a-b-c")
            module.echo("打卡") { echoed = it }
        }
        // Joins the worker thread that invokes the callback, then runs the main looper's pending
        // tasks before the answer is checked.
        EchoHostModule.worker?.join()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("3", syncAnswer)
        assertEquals("host:打卡", echoed)
    }

    @Test
    fun routerCallsReachTheHostRouterAdapter() {
        val opened = ArrayList<String>()
        KuiklyRenderAdapterManager.krRouterAdapter = object : IKRRouterAdapter {
            override fun openPage(context: Context, name: String, pageData: org.json.JSONObject) {
                // Records the page name together with type from the page data, so the assertion
                // covers the JSON passed through.
                opened.add(name + "?" + pageData.optString("type"))
            }

            override fun closePage(activity: Context) {
                // Records whether closePage received the test's own activity.
                opened.add("closed:" + (activity === compose.activity))
            }
        }
        compose.runOnUiThread {
            val router = PagerManager.getCurrentPager().acquireModule<RouterModule>("KRRouterModule")
            router.openPage("zhuj_agreement", JSONObject().put("type", "privacy"))
            router.closePage()
        }
        assertEquals(listOf("zhuj_agreement?privacy", "closed:true"), opened)
    }

    @Test
    fun pageViewsReachTheExportedRenderViewsWithPropsAndEvents() {
        var captured = ""
        compose.runOnUiThread {
            // The page-side camera view gets its zoom attribute and photo handler before the host
            // view is created, and both must reach the created view.
            val camera = com.tencent.kuiklybase.KRCameraView()
            camera.getViewAttr().zoom(2f)
            camera.getViewEvent().onPhotoCaptured { captured = it }
            val cameraView = camera.createRenderView(compose.activity) as KRCameraView
            assertEquals(2f, cameraView.zoom)
            // Firing the host view's event with a path map must reach the page handler as the path
            // string.
            cameraView.fireEvent("onPhotoCaptured", mapOf("path" to "/photos/1.jpg"))

            val web = KuiklyWebView()
            val webView = web.createRenderView(compose.activity) as KRWebView
            // The HTML is set after the render view exists; the shadow WebView's last
            // loadDataWithBaseURL shows that it arrived.
            web.getViewAttr().htmlContent("<p>用户协议</p>")
            assertEquals("<p>用户协议</p>", shadowOf(webView).lastLoadDataWithBaseURL.data)
        }
        assertEquals("/photos/1.jpg", captured)
    }
}

class TestPage : ComposeContainer() {
    /**
     * Snapshot state, so the increment in pageDidAppear recomposes the title text.
     */
    private var appeared by mutableIntStateOf(0)
    var backPresses = 0

    override fun willInit() {
        val title = pageData.params.optString("title")
        setContent {
            BackHandler { backPresses++ }
            Text("$title · $appeared")
        }
    }

    /**
     * Registered under the same name the host exports, so acquireModule in the tests finds it.
     */
    override fun createExternalModules(): Map<String, Module> = mapOf("ZhujNativeModule" to EchoModule())

    override fun pageDidAppear() {
        appeared++
    }
}

/** Page side, called the way the tree's ZhujNativeModule calls its host. */
class EchoModule : Module() {
    override fun moduleName(): String = "ZhujNativeModule"

    /**
     * Returns the host's synchronous answer as a string, or an empty string when the answer is
     * null.
     */
    fun count(text: String): String = syncToNativeMethod("count", JSONObject().put("text", text), null)?.toString() ?: ""

    fun echo(text: String, onResult: (String) -> Unit) {
        val params = JSONObject()
        params.putString(text, "text")
        // Reads the echo field of the host's callback data; missing data yields an empty string.
        asyncToNativeMethod("echo", params) { data -> onResult(data?.getString("echo", "") ?: "") }
    }
}

/** Host side, answering the way the tree's ZhujNativeBridgeModule answers. */
class EchoHostModule : KuiklyRenderBaseModule() {
    override fun call(method: String, params: String?, callback: Function1<Any?, Unit>?): Any? {
        // Params arrive as a JSON string; null is treated as an empty object.
        val json = org.json.JSONObject(params ?: "{}")
        return when (method) {
            "count" -> json.optString("text").split("-").size.toString()
            "echo" -> {
                val text = json.optString("text")
                // The answer is sent from a new thread kept in worker so the test can join it,
                // while the call itself returns null at once.
                worker = Thread { callback?.invoke(mapOf("echo" to "host:$text")) }.apply { start() }
                null
            }
            else -> super.call(method, params, callback)
        }
    }

    companion object {
        /** Answers the echo off the main thread, as the host module does for its slow calls. */
        @Volatile
        var worker: Thread? = null
    }
}

/** Shaped like the project's JalderelCoreEntry: routes registered and the native bridge set up on the first call. */
class TestCoreEntry : IKuiklyCoreEntry {
    /**
     * Set by the render side; every native call from the page is forwarded through it.
     */
    override var delegate: IKuiklyCoreEntry.Delegate? = null
    /**
     * Guards the one-time setup, so page registration and the bridge happen only on the first
     * callKotlinMethod.
     */
    private var hadRegisterNativeBridge = false

    override fun catchException(): Boolean = BridgeManager.catchException

    override fun triggerRegisterPages() {
        BridgeManager.registerPageRouter("test_page") { TestPage() }
    }

    override fun callKotlinMethod(methodId: Int, arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?) {
        // On the first call, arg0 is used as the name under which the bridge is registered; later
        // calls go straight to dispatch.
        if (!hadRegisterNativeBridge) {
            triggerRegisterPages()
            hadRegisterNativeBridge = true
            val nativeBridge = NativeBridge().apply {
                callback = object : NativeCallback {
                    // Calls from Kotlin to native go back through the delegate and return null
                    // when no delegate is set.
                    override fun callNative(methodId: Int, arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?): Any? =
                        this@TestCoreEntry.delegate?.callNative(methodId, arg0, arg1, arg2, arg3, arg4, arg5)
                }
            }
            BridgeManager.registerNativeBridge(arg0 as String, nativeBridge)
        }
        // Every call, the first one included, is dispatched to BridgeManager after setup.
        BridgeManager.callKotlinMethod(methodId, arg0, arg1, arg2, arg3, arg4, arg5)
    }
}
