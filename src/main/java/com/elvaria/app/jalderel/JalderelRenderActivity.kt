/*
 * Hosts a Kuikly render page inside an edge-to-edge activity, choosing the page name and page data
 * from intent extras. onCreate must wire shared state first: file directories, the auth client,
 * the global render adapters and the font adapter. Only then does it build the delegator, inflate
 * the layout and attach the page to the container. The delegator is then driven through the
 * activity lifecycle, back presses and camera permission results, while the companion object
 * builds the intents that reach this screen.
 */
package com.elvaria.app.jalderel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.tencent.kuikly.core.render.android.IKuiklyRenderExport
import com.tencent.kuikly.core.render.android.adapter.KuiklyRenderAdapterManager
import com.tencent.kuikly.core.render.android.context.KuiklyRenderCoreExecuteMode
import com.tencent.kuikly.core.render.android.context.KuiklyRenderCoreExecuteModeBase
import com.tencent.kuikly.core.render.android.exception.ErrorReason
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegatorDelegate
import com.tencent.kuikly.core.render.android.performace.KRMonitorType
import com.tencent.kuikly.core.render.android.performace.KRPerformanceData
import com.tencent.kuikly.core.render.android.performace.launch.KRLaunchData
import com.elvaria.app.R
import com.elvaria.app.jalderel.adapter.KRExceptionAdapter
import com.elvaria.app.jalderel.adapter.KRFontAdapter
import com.elvaria.app.jalderel.adapter.KRImageAdapter
import com.elvaria.app.jalderel.adapter.KRLogAdapter
import com.elvaria.app.jalderel.adapter.KRRouterAdapter
import com.elvaria.app.jalderel.adapter.KRThreadAdapter
import com.elvaria.app.jalderel.adapter.ZhujNativeBridgeModule
import com.elvaria.app.jalderel.adapter.zhujNativeModuleName
import com.elvaria.app.jalderel.camera.ZhujKRCameraView
import com.elvaria.app.jalderel.input.ZhujKRTextFieldView
import com.elvaria.jalderel.bridge.ZhujFileBridge
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.ui.ShellHost
import com.tencent.kuiklybase.android.KRCameraModule
import com.tencent.kuiklybase.android.KRWebView
import obtaro.TokenManager
import bridge.ClientHolder
import obtaro.NotificationPermission
import org.json.JSONObject

open class JalderelRenderActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before any lifecycle callback uses it, so onResume, onPause, onDestroy
     * and the back handler all see it initialised.
     */
    private lateinit var jalderelRenderViewDelegator: KuiklyRenderViewBaseDelegator
    /**
     * Configures the render core: which native modules and views pages can create, the JVM execute
     * mode, launch-only performance monitoring, and several no-op hooks.
     */
    private val delegatorDelegate = object : KuiklyRenderViewBaseDelegatorDelegate {
        // The window does not resize for the keyboard, and the text field view receives this same
        // mode through softInputMode() in registerExternalRenderView.
        override fun softInputMode(): Int? = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        override fun registerExternalModule(jalderelRenderExport: IKuiklyRenderExport) {
            jalderelRenderExport.apply {
                // Each factory lambda builds a new module instance when the render core asks for
                // one under this name.
                moduleExport(zhujNativeModuleName) { ZhujNativeBridgeModule() }
                moduleExport("KRCameraModule") { KRCameraModule() }
            }
        }

        // Maps the view type names used by pages to native views; each lambda gets the Context to
        // build with.
        override fun registerExternalRenderView(jalderelRenderExport: IKuiklyRenderExport) {
            jalderelRenderExport.apply {
                renderViewExport(
                    "KRCameraView", { context -> ZhujKRCameraView(context) },
                )
                renderViewExport(
                    "KRWebView",
                    { context -> KRWebView(context) },
                )
                // 输入框使用自定义视图，并带上当前的软键盘模式
                renderViewExport(
                    "KRTextFieldView",
                    { context -> ZhujKRTextFieldView(context, softInputMode()) },
                )
            }
        }

        // Fixed feature switches: class preloading on, debug logging and context replacement off.
        override fun enablePreloadClass() = true
        override fun debugLogEnable() = false
        override fun enableContextReplace() = false

        override fun registerViewExternalPropHandler(jalderelRenderExport: IKuiklyRenderExport) {
        }

        override fun registerTDFModule(jalderelRenderExport: IKuiklyRenderExport) {
        }

        override fun onUnhandledException(
            throwable: Throwable,
            errorReason: ErrorReason,
            executeMode: KuiklyRenderCoreExecuteModeBase
        ) {
        }

        override fun onJalderelRenderContentViewCreated() {
        }

        override fun onJalderelRenderViewCreated() {
        }

        override fun onGetLaunchData(data: KRLaunchData) {
        }

        override fun onGetPerformanceData(data: KRPerformanceData) {
        }

        override fun syncRenderingWhenPageAppear() = true
        // Only the root-size-change event is sent synchronously; every other event name returns
        // false and stays asynchronous.
        override fun syncSendEvent(event: String): Boolean =
            event == "rootViewSizeDidChanged"

        override fun performanceMonitorTypes(): List<KRMonitorType> {
            return listOf(KRMonitorType.LAUNCH)
        }

        override fun useHostDisplayMetrics() = true

        override fun coreExecuteModeX(): KuiklyRenderCoreExecuteModeBase = KuiklyRenderCoreExecuteMode.JVM

        override fun onPageLoadComplete(
            isSucceed: Boolean,
            errorReason: ErrorReason?,
            executeMode: KuiklyRenderCoreExecuteModeBase
        ) {
        }
    }

    /**
     * A missing or empty pageName extra falls back to DEFAULT_PAGE, so a bare intent opens
     * "zhuj_app".
     */
    private fun getPageName(): String {
        return intent.getStringExtra(KEY_PAGE_NAME)?.takeIf { it.isNotEmpty() } ?: DEFAULT_PAGE
    }

    /**
     * Draws content behind the system bars and makes both bars transparent.
     */
    private fun setupImmersiveMode() {
        @Suppress("DEPRECATION")
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT

        // From Android Q on, contrast enforcement is turned off so the system does not add its own
        // scrim behind the transparent bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isStatusBarContrastEnforced = false
            window.isNavigationBarContrastEnforced = false
        }
        // Non-light appearance means the bars use light icons, which assumes the page paints dark
        // content behind them.
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = false
            isAppearanceLightNavigationBars = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val appCtx = applicationContext
        val tokenManager = TokenManager(appCtx)

        // The file bridge gets its directories before the page attaches, so page code that reaches
        // it already has them.
        ZhujFileBridge.setCacheDir(cacheDir)
        ZhujFileBridge.setFilesDir(filesDir)
        val authClient = ClientHolder.getClient(tokenManager)
        ZhujJalderelServices.install(authClient)
        // setupAdapters receives the application context, so the image adapter it may create does
        // not keep a reference to this activity.
        setupAdapters(appCtx)
        KRFontAdapter.bind(this)

        jalderelRenderViewDelegator = KuiklyRenderViewBaseDelegator(delegatorDelegate)
        setContentView(R.layout.activity_jalderel)
        setupImmersiveMode()
        // The container must exist in activity_jalderel; the page is attached into it and
        // permission results are later searched from it.
        val containerView = findViewById<ViewGroup>(R.id.hr_container)
        // Runs before onAttach so a home-tab request is made before the page starts, and the extra
        // is removed so it cannot fire twice.
        consumeOpenHomeTab(intent)
        jalderelRenderViewDelegator.onAttach(
            containerView,
            "",
            getPageName(),
            createPageData()
        )

        // Tied to this activity's lifecycle and enabled from the start, so the page gets the first
        // chance at every back press.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (jalderelRenderViewDelegator.onBackPressed()) return
                // 页面未消费返回键时，交给系统默认处理
                isEnabled = false
                try {
                    onBackPressedDispatcher.onBackPressed()
                } finally {
                    // Re-enabled in finally so the next back press is again offered to the page,
                    // even if the default handling throws.
                    isEnabled = true
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        jalderelRenderViewDelegator.onDetach()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        when (requestCode) {
            // The pending notification callback is taken and invoked once; this branch returns
            // before super is called.
            4103 -> {
                val callback = NotificationPermission.consumeNotificationPermissionCallback()
                // An empty result array counts as denied; only the first entry is checked.
                val granted = grantResults.isNotEmpty()
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                callback?.invoke(granted)
                return
            }
            14609 -> {
                val granted = grantResults.isNotEmpty()
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                // A missing container simply skips the notification; this branch then falls
                // through to super.
                findViewById<ViewGroup>(R.id.hr_container)?.let {
                    notifyCameraViewPermissionResult(it, granted)
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Depth-first search of the view tree; a matching camera view is handled and its own children
     * are not searched.
     */
    private fun notifyCameraViewPermissionResult(view: View?, granted: Boolean) {
        when (view) {
            is ZhujKRCameraView -> view.onPermissionResult(granted)
            is ViewGroup -> for (i in 0 until view.childCount) {
                notifyCameraViewPermissionResult(view.getChildAt(i), granted)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        jalderelRenderViewDelegator.onResume()
        // If building a TokenManager throws, the support check is skipped and resume still
        // completes.
        val tokenManager = runCatching { TokenManager(applicationContext) }.getOrNull() ?: return
        NotificationPermission.diagnoseGoogleSupport(tokenManager, false)
    }

    override fun onPause() {
        super.onPause()
        jalderelRenderViewDelegator.onPause()
    }

    /**
     * With SINGLE_TOP and CLEAR_TOP, a relaunch can arrive here. setIntent keeps later reads in
     * sync, but only the home-tab flag is acted on; the page is not re-attached.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        consumeOpenHomeTab(intent)
    }

    private fun consumeOpenHomeTab(intent: Intent?) {
        if (intent == null || !intent.getBooleanExtra(KEY_OPEN_HOME_TAB, false)) return
        intent.removeExtra(KEY_OPEN_HOME_TAB)
        ShellHost.requestHomeTab()
    }

    /**
     * A missing "appId" defaults to 1, so a reminder launch yields {fromReminder=1, appId=1}.
     */
    private fun createPageData(): MutableMap<String, Any> {
        val data = jsonToMap()
        if (!data.containsKey("appId")) {
            data["appId"] = 1
        }
        return data
    }

    /**
     * Copies only top-level keys; nested objects and arrays stay as JSONObject and JSONArray, and
     * JSON null entries are dropped. Malformed JSON makes the JSONObject constructor throw, and
     * nothing here catches it.
     */
    private fun jsonToMap(): MutableMap<String, Any> {
        val jsonStr = intent.getStringExtra(KEY_PAGE_DATA) ?: return mutableMapOf()
        if (jsonStr.isEmpty()) return mutableMapOf()
        val json = JSONObject(jsonStr)
        val map = mutableMapOf<String, Any>()
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = json.opt(key)
            if (value != null && value != JSONObject.NULL) {
                map[key] = value
            }
        }
        return map
    }

    companion object {
        const val DEFAULT_PAGE = "zhuj_app"
        private const val KEY_PAGE_NAME = "pageName"
        private const val KEY_PAGE_DATA = "pageData"
        const val KEY_OPEN_HOME_TAB = "openHomeTab"

        /**
         * Builds an intent for this activity that reuses an existing instance through onNewIntent
         * instead of stacking a new one. NEW_TASK lets non-activity callers use it.
         */
        fun launchIntent(
            context: Context,
            pageName: String = DEFAULT_PAGE,
            openHomeTab: Boolean = false,
            fromReminder: Boolean = false,
        ): Intent {
            return Intent(context, JalderelRenderActivity::class.java).apply {
                putExtra(KEY_PAGE_NAME, pageName)
                // The reminder marker is carried as page data JSON, which createPageData later
                // parses.
                if (fromReminder) putExtra(KEY_PAGE_DATA, "{\"fromReminder\":1}")
                if (openHomeTab) putExtra(KEY_OPEN_HOME_TAB, true)
                addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP or
                            Intent.FLAG_ACTIVITY_NEW_TASK
                )
            }
        }

        /**
         * Targets JalderelPushActivity with the same extras, serialising pageData to a JSON
         * string. NEW_TASK is added only when the caller is not an Activity, as Android requires
         * for such starts.
         */
        fun start(context: Context, pageName: String, pageData: JSONObject) {
            val intent = Intent(context, JalderelPushActivity::class.java).apply {
                putExtra(KEY_PAGE_NAME, pageName)
                putExtra(KEY_PAGE_DATA, pageData.toString())
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        }

        /**
         * Fills only adapter slots that are still null, so the first activity created in a process
         * installs them, and later creations keep whatever is already set.
         */
        private fun setupAdapters(context: Context) {
            if (KuiklyRenderAdapterManager.krImageAdapter == null) {
                KuiklyRenderAdapterManager.krImageAdapter = KRImageAdapter(context)
            }
            if (KuiklyRenderAdapterManager.krLogAdapter == null) {
                KuiklyRenderAdapterManager.krLogAdapter = KRLogAdapter
            }
            if (KuiklyRenderAdapterManager.krUncaughtExceptionHandlerAdapter == null) {
                KuiklyRenderAdapterManager.krUncaughtExceptionHandlerAdapter = KRExceptionAdapter
            }
            if (KuiklyRenderAdapterManager.krRouterAdapter == null) {
                KuiklyRenderAdapterManager.krRouterAdapter = KRRouterAdapter
            }
            if (KuiklyRenderAdapterManager.krThreadAdapter == null) {
                KuiklyRenderAdapterManager.krThreadAdapter = KRThreadAdapter()
            }
            if (KuiklyRenderAdapterManager.krFontAdapter == null) {
                KuiklyRenderAdapterManager.krFontAdapter = KRFontAdapter
            }
        }
    }
}
