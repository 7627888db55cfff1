/*
 * Base Compose page that joins each Jalderel page to the host pager. bind calls willInit, reads
 * the "param" object from the raw page data and sets content inside a Box that provides one
 * flash-toast host. Inside that content, effects refresh the theme, run the phone-bind redirect
 * check, optionally poll the camera queue and reset to the login shell when the user signs out.
 * pageDidAppear bumps layoutAppearTick, which ZhujLayoutSettle and OnPageShownAgain read to react
 * when the page shows again.
 */
package com.elvaria.jalderel.nav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.tencent.kuikly.compose.ComposeContainer
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.pager.PageData
import com.tencent.kuikly.core.pager.Pager
import com.elvaria.jalderel.bridge.ZhujNativeModule
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.pages.ZhujCameraQueue
import com.elvaria.jalderel.ui.LocalZhujFlashToast
import com.elvaria.jalderel.ui.ZhujFlashToastHost
import com.elvaria.jalderel.ui.ZhujFlashToastLayer
import com.elvaria.jalderel.ui.ZhujSafeFrame
import com.elvaria.jalderel.ui.ZhujLayoutSettle
import com.elvaria.jalderel.ui.ZhujThemeController
import com.elvaria.jalderel.ui.paintJalderelFrame
import kotlinx.coroutines.delay
import com.tencent.kuikly.compose.ComposeKeys
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/** Jalderel 页面基类：统一导航注入、全局 Toast 图层、字号缩放。 */
abstract class ZhujPage : ComposeContainer() {

    /**
     * 绑定 Compose 入口：关闭快照消费并执行 willInit，再以页面参数 `param`（缺省为空的 [NavParams]）渲染内容。
     */
    fun bind(content: @Composable (JSONObject) -> Unit) {
        // 在 willInit 之前关闭快照消费特性
        ComposeContainer.enableConsumeSnapshot = false
        // willInit runs only after enableConsumeSnapshot is cleared, so this page's init already
        // sees the flag off.
        super.willInit()
        val rawData = pageData.rawPageData
        // A missing "param" becomes an empty JSONObject, so content never receives null.
        val params = rawData.optJSONObject("param") ?: JSONObject()
        // Only these two page names skip the ZhujSafeFrame wrapper below.
        val cameraPage = pageName == "zhuj_watermark_camera"
        val shellPage = pageName == "zhuj_app"
        val gatePage = pageName
        setContent {
            val host = ComposeKeys.LocalComposeContainer.current.pager as Pager
            val flashHost = remember { ZhujFlashToastHost() }
            // 每个 pager 只刷新一次主题
            remember(host) {
                ZhujThemeController.refresh(
                    host.acquireModule("ZhujNativeModule") as ZhujNativeModule,
                )
                true
            }
            CompositionLocalProvider(LocalZhujFlashToast provides flashHost) {
                Box(modifier = Modifier.fillMaxSize()) {
                    ZhujLayoutSettle(layoutAppearTick)
                    // Starts once when this content enters composition and is cancelled when it
                    // leaves, which also ends the endless drain loop below.
                    LaunchedEffect(Unit) {
                        ZhujThemeController.refresh(
                            host.acquireModule("ZhujNativeModule") as ZhujNativeModule,
                        )
                        paintJalderelFrame()
                        PhoneBindGate.redirectIfNeeded(ZhujNav(host), gatePage)
                        // Without the page-data flag, the effect ends after the redirect check.
                        if (!host.pageData.cameraQueueEnabled) return@LaunchedEffect
                        // 每 2 秒处理一次相机队列
                        while (true) {
                            ZhujCameraQueue.drainOnce(ZhujNav(host))
                            delay(2000L)
                        }
                    }
                    LaunchedEffect(Unit) {
                        // 从已登录变为未登录时重置到登录壳
                        var signedIn = ZhujJalderelServices.loggedInState.value
                        ZhujJalderelServices.loggedInState.collect { loggedIn ->
                            val prev = signedIn
                            signedIn = loggedIn
                            if (prev && !loggedIn) {
                                // Any failure in acquiring, casting or resetting is swallowed, so
                                // the collector keeps listening.
                                runCatching {
                                    (host.acquireModule("ZhujNativeModule") as ZhujNativeModule)
                                        .resetToLoginShell()
                                }
                            }
                        }
                    }
                    if (!cameraPage && !shellPage) {
                        ZhujSafeFrame {
                            content(params)
                        }
                    } else {
                        content(params)
                    }
                    // Drawn last in the Box, so toasts sit above the page content.
                    ZhujFlashToastLayer(host = flashHost)
                }
            }
        }
    }

    /**
     * The module is registered under the same name that every acquireModule call here uses.
     */
    override fun createExternalModules(): Map<String, Module> =
        mapOf("ZhujNativeModule" to ZhujNativeModule())

    override fun didInit() {
        ZhujThemeController.refresh(acquireModule<ZhujNativeModule>("ZhujNativeModule"))
        super.didInit()
    }

    override fun scaleFontSizeEnable() = true

    /**
     * Starts at 0, and the first pageDidAppear makes it 1, so any value above 1 means the page has
     * shown again.
     */
    internal var layoutAppearTick by mutableIntStateOf(0)
        private set

    override fun pageDidAppear() {
        super.pageDidAppear()
        layoutAppearTick += 1
    }
}

/**
 * Runs [onShownAgain] each time the page holding this content shows again (its appear tick,
 * [ZhujPage.layoutAppearTick], past the first appearance), for pages bound without a tick.
 */
@Composable
internal fun OnPageShownAgain(onShownAgain: () -> Unit) {
    // Outside a ZhujPage the tick stays 0, so onShownAgain never runs.
    val tick = (ComposeKeys.LocalComposeContainer.current as? ZhujPage)?.layoutAppearTick ?: 0
    // Keyed on tick: the first appearance (1) is skipped, while 2, 3 and later each run
    // onShownAgain once.
    LaunchedEffect(tick) { if (tick > 1) onShownAgain() }
}

/** The host's page-data flag that turns on the camera queue drain of [ZhujPage.bind]. */
private val PageData.cameraQueueEnabled: Boolean
    get() = rawPageData.optBoolean("cameraQueueEnabled")
