// Stand-in for the UI framework's render delegator (com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator):
// it drives the project's core entry in-process, shows the page's composable in a ComposeView and answers module calls with the exported host modules.
package com.tencent.kuikly.core.render.android.expand

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.tencent.kuikly.compose.ComposeContainer
import com.tencent.kuikly.core.IKuiklyCoreEntry
import com.tencent.kuikly.core.manager.PagerManager
import com.tencent.kuikly.core.nvi.KotlinMethod
import com.tencent.kuikly.core.nvi.NativeMethod
import com.tencent.kuikly.core.render.android.IKuiklyRenderExport
import com.tencent.kuikly.core.render.android.expand.module.KRRouterModule
import com.tencent.kuikly.core.render.android.expand.module.KRSharedPreferencesModule
import com.tencent.kuikly.core.render.android.export.KuiklyRenderBaseModule
import com.tencent.kuikly.core.render.android.performace.KRMonitorType
import com.tencent.kuikly.core.render.android.performace.launch.KRLaunchData
import org.json.JSONArray
import org.json.JSONObject

class KuiklyRenderViewBaseDelegator(private val delegate: KuiklyRenderViewBaseDelegatorDelegate) {
    private val instanceId = (++instanceCount).toString()
    private val moduleCreators = HashMap<String, () -> KuiklyRenderBaseModule>()
    private val viewCreators = HashMap<String, (Context) -> View>()
    private val modules = HashMap<String, KuiklyRenderBaseModule>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var coreEntry: IKuiklyCoreEntry? = null
    private var container: ViewGroup? = null
    private var contentView: ComposeView? = null

    private val export = object : IKuiklyRenderExport {
        override fun moduleExport(moduleName: String, creator: () -> KuiklyRenderBaseModule) {
            moduleCreators[moduleName] = creator
        }

        override fun renderViewExport(
            viewClassName: String,
            renderViewCreator: (Context) -> View,
            shadowExportCreator: (() -> Any)?,
        ) {
            // The shadow creator is dropped here, so an exported view gets no shadow, unlike the
            // framework, which keeps it alongside the view creator.
            viewCreators[viewClassName] = renderViewCreator
        }
    }

    fun onAttach(container: ViewGroup, contextCode: String, pageName: String, pageData: Map<String, Any>) {
        val startedAt = SystemClock.elapsedRealtime()
        this.container = container
        export.moduleExport(KRRouterModule.MODULE_NAME) { KRRouterModule() }
        export.moduleExport(KRSharedPreferencesModule.MODULE_NAME) { KRSharedPreferencesModule() }
        delegate.registerExternalModule(export)
        delegate.registerExternalRenderView(export)
        delegate.registerViewExternalPropHandler(export)
        delegate.registerTDFModule(export)

        val entry = Class.forName(coreEntryClassName).getDeclaredConstructor().newInstance() as IKuiklyCoreEntry
        entry.delegate = object : IKuiklyCoreEntry.Delegate {
            override fun callNative(
                methodId: Int, arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?,
            ): Any? = when (methodId) {
                NativeMethod.CALL_MODULE_METHOD ->
                    callModuleMethod(arg1 as String, arg2 as String, arg3 as String?, arg4 as String?)
                NativeMethod.CREATE_RENDER_VIEW -> createRenderView(arg1 as String, arg2 as Context)
                else -> null
            }
        }
        coreEntry = entry
        val rawPageData = rootViewSize(container)
        rawPageData.put("param", JSONObject(pageData))
        rawPageData.put("platform", "android")
        entry.callKotlinMethod(KotlinMethod.CREATE_INSTANCE, instanceId, pageName, rawPageData.toString(), null, null, null)
        delegate.onJalderelRenderViewCreated()

        val pager = PagerManager.getPager(instanceId) as ComposeContainer
        // The page's composable is drawn in a single ComposeView here, unlike the framework, which
        // builds native Android render views from the core's render commands.
        val view = ComposeView(container.context)
        view.setContent { pager.Content() }
        container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        contentView = view
        container.addOnLayoutChangeListener(rootViewSizeListener)
        ViewCompat.setOnApplyWindowInsetsListener(container) { _, insets ->
            sendRootViewSize()
            insets
        }
        delegate.onJalderelRenderContentViewCreated()
        if (KRMonitorType.LAUNCH in delegate.performanceMonitorTypes()) {
            delegate.onGetLaunchData(KRLaunchData(pageName, SystemClock.elapsedRealtime() - startedAt))
        }
        delegate.onPageLoadComplete(true, null, delegate.coreExecuteModeX())
    }

    fun onResume() {
        coreEntry?.callKotlinMethod(KotlinMethod.UPDATE_INSTANCE, instanceId, "viewDidAppear", null, null, null, null)
    }

    fun onPause() {
        coreEntry?.callKotlinMethod(KotlinMethod.UPDATE_INSTANCE, instanceId, "viewDidDisappear", null, null, null, null)
    }

    /** True when the page took the back press. */
    fun onBackPressed(): Boolean = PagerManager.getPager(instanceId)?.onBackPressed() ?: false

    fun onDetach() {
        coreEntry?.callKotlinMethod(KotlinMethod.DESTROY_INSTANCE, instanceId, null, null, null, null, null)
        coreEntry = null
        for (module in modules.values) module.onDestroy()
        modules.clear()
        container?.removeOnLayoutChangeListener(rootViewSizeListener)
        contentView?.let { container?.removeView(it) }
        contentView = null
    }

    private val rootViewSizeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> sendRootViewSize() }
    private var lastRootViewSize = ""

    /** Tells the page the root view's size, status bar height and safe area (dp) when they change. */
    private fun sendRootViewSize() {
        val size = rootViewSize(container ?: return).toString()
        if (size == lastRootViewSize) return
        lastRootViewSize = size
        coreEntry?.callKotlinMethod(KotlinMethod.UPDATE_INSTANCE, instanceId, "rootViewSizeDidChanged", size, null, null, null)
    }

    /** Before the first layout the screen's size stands for the container's. */
    private fun rootViewSize(container: ViewGroup): JSONObject {
        val metrics = container.resources.displayMetrics
        val density = metrics.density
        val width = if (container.width > 0) container.width else metrics.widthPixels
        val height = if (container.height > 0) container.height else metrics.heightPixels
        val insets = ViewCompat.getRootWindowInsets(container)
        val safeArea = insets?.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
        val statusBar = insets?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: 0
        return JSONObject()
            .put("pageViewWidth", (width / density).toDouble())
            .put("pageViewHeight", (height / density).toDouble())
            .put("statusBarHeight", (statusBar / density).toDouble())
            .put(
                "safeAreaInsets",
                JSONObject()
                    .put("top", ((safeArea?.top ?: 0) / density).toDouble())
                    .put("left", ((safeArea?.left ?: 0) / density).toDouble())
                    .put("bottom", ((safeArea?.bottom ?: 0) / density).toDouble())
                    .put("right", ((safeArea?.right ?: 0) / density).toDouble()),
            )
    }

    private fun createRenderView(viewClassName: String, context: Context): View =
        viewCreators[viewClassName]?.invoke(context) ?: throw IllegalStateException("no render view exported as $viewClassName")

    private fun callModuleMethod(moduleName: String, method: String, params: String?, callbackId: String?): Any? {
        val module = modules[moduleName] ?: moduleCreators[moduleName]?.invoke()?.also {
            it.context = container?.context
            modules[moduleName] = it
        } ?: throw IllegalStateException("no render module exported as $moduleName")
        val callback: ((Any?) -> Unit)? = callbackId?.let { id -> { result: Any? -> fireCallback(id, result) } }
        return module.call(method, params, callback)
    }

    /** Results reach the page on the main thread, as JSON text. */
    private fun fireCallback(callbackId: String, result: Any?) {
        val data = when (result) {
            null -> null
            is Map<*, *> -> JSONObject(result).toString()
            is Collection<*> -> JSONArray(result).toString()
            else -> result.toString()
        }
        val fire = {
            coreEntry?.callKotlinMethod(KotlinMethod.FIRE_CALLBACK, instanceId, callbackId, data, null, null, null)
        }
        if (Looper.myLooper() == Looper.getMainLooper()) fire() else mainHandler.post { fire() }
    }

    companion object {
        /** The project's core entry, built by name as the framework's in-process (JVM) mode does. */
        var coreEntryClassName: String = "com.tencent.kuikly.core.android.JalderelCoreEntry"
        private var instanceCount = 0
    }
}
