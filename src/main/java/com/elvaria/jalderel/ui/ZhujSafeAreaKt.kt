/*
 * Frames a Compose page in safe-area insets, paints top and bottom slabs from stacked colour
 * layers, matches the status bar icon style to the top colour, and schedules Jalderel frames as
 * layout values arrive. ZhujSafeFrame takes its insets from rememberZhujInsets, remembers two
 * BarColorStack instances whose callbacks write colour state, and provides them to its subtree.
 * ZhujStatusBar and ZhujBottomBar push token-tagged layers onto those stacks and pop them on
 * dispose. rememberZhujInsets bumps a revision whenever a watched page value changes, which
 * recomputes the insets and paints a frame. ZhujSyncStatusBarIcons pushes an icon style onto one
 * process-wide stack and applies it through the native module.
 */
@file:JvmName("ZhujSafeAreaKt")

package com.elvaria.jalderel.ui

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.ComposeKeys
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.graphics.luminance
import com.tencent.kuikly.compose.ui.unit.dp
import com.elvaria.jalderel.bridge.ZhujNativeModule
import kotlinx.coroutines.delay
import kotlin.math.max

/**
 * ═══════════════════════════════════════════════════════════════
 *  ZhujSafeArea.kt — 状态栏/安全区（Compose 版）
 * ═══════════════════════════════════════════════════════════════
 *
 * ┌──────────────────────────────────────────────────────────────────┐
 * │ 接口                                                              │
 * │  - LocalStatusBarStack: CompositionLocal<BarColorStack>          │
 * │  - LocalBottomBarStack: CompositionLocal<BarColorStack>          │
 * │  - statusBarIconStack: StatusBarIconStack （进程内单例）           │
 * │  - ZhujBottomBar(color)    业务写入 bottomBar 色（@Composable）  │
 * │  - ZhujStatusBar(color)    业务写入状态栏色（@Composable）       │
 * │  - ZhujLayoutSettle(key)   推进 Jalderel 首帧                       │
 * │  - ZhujSafeFrame { }       框架层安全区 + 双色栈 provider         │
 * │  - rememberZhujInsets()    composable 级 hook，自动订阅变化       │
 * └──────────────────────────────────────────────────────────────────┘
 */

/** iOS 安全区 top 尚未就绪时的兜底值 */
private const val IosTopInsetFallback = 47f

/** iOS 安全区 top 尚未就绪且 bottom 为 0 时的兜底值 */
private const val IosBottomInsetFallback = 34f

// ═══════════════════════════════════════════════════════════════
// 1. 颜色栈 CompositionLocal：由 ZhujSafeFrame 包裹整棵 Compose 树
// ═══════════════════════════════════════════════════════════════

/** 状态栏色栈。业务组件读 `LocalStatusBarStack.current`。 */
private val LocalStatusBarStack = staticCompositionLocalOf {
    // This default is used when no ZhujSafeFrame is above the caller; its change callback is
    // empty, so layers pushed there recolour nothing.
    BarColorStack {}
}

/** 底部 bar 色栈。业务组件读 `LocalBottomBarStack.current`。 */
private val LocalBottomBarStack = staticCompositionLocalOf {
    BarColorStack {}
}

/** 状态栏图标色栈，进程级单例 */
private val statusBarIconStack = StatusBarIconStack()

// ═══════════════════════════════════════════════════════════════
// 2. 业务层：bar 色写入 composable
// ═══════════════════════════════════════════════════════════════

/**
 * 声明底部 bar 色覆写层（push/pop 栈）。业务组件随 composition 入栈、退栈自动恢复。
 */
@Composable
fun ZhujBottomBar(envBgColor: Color) {
    val stack = LocalBottomBarStack.current
    // 用 stack + color 作 key；每次 effect 生成独立 token，不同组件互不干扰
    DisposableEffect(stack, envBgColor) {
        // A fresh object identifies this layer, so pop removes exactly this push even when another
        // component pushed the same colour. When envBgColor changes, the old effect is disposed
        // (pop) before the new one pushes.
        val token = Any()
        stack.push(token, envBgColor)
        onDispose {
            stack.pop(token)
        }
    }
}

/**
 * 声明状态栏背景色覆写层（同 [ZhujBottomBar] 将 push/pop 入栈）。
 */
@Composable
fun ZhujStatusBar(envBgColor: Color) {
    val stack = LocalStatusBarStack.current
    DisposableEffect(stack, envBgColor) {
        val token = Any()
        stack.push(token, envBgColor)
        onDispose {
            stack.pop(token)
        }
    }
}

// ═══════════════════════════════════════════════════════════════
// 3. Jalderel 首帧推进
// ═══════════════════════════════════════════════════════════════

/**
 * key 变化时推进一帧 Jalderel 首帧。
 *
 * iOS 上若安全区 top 与页面高度尚未就绪，则每 50ms 重试（最多 24 次），
 * 每次等待后补一帧；二者都就绪时再补一帧后结束。
 */
@Composable
fun ZhujLayoutSettle(key: Int) {
    // Reading insets here subscribes this composable to inset changes, which repaint through
    // rememberZhujInsets independently of the loop below.
    val host = ComposeKeys.LocalComposeContainer.current
    // 订阅 inset 变化；变化时 rememberZhujInsets 内会调度一帧
    rememberZhujInsets()
    LaunchedEffect(key, host) {
        paintJalderelFrame()

        // Other platforms get one frame per key change. A new key or host cancels a running loop
        // and restarts it.
        if (!host.pageData.isIOS) return@LaunchedEffect

        val maxRetry = 24
        // Example: if top and height are ready at the first check, two frames are painted in
        // total. If they never become ready, the loop paints 1 + 24 frames over about 1.2 s and
        // then ends without a final check.
        for (index in 0 until maxRetry) {
            val top = host.pageData.safeAreaInsets.top
            val height = host.pageData.pageViewHeight
            if (top > 0f && height > 0f) {
                paintJalderelFrame()
                return@LaunchedEffect
            }
            delay(50)
            paintJalderelFrame()
        }
    }
}

// ═══════════════════════════════════════════════════════════════
// 4. 框架层：安全区 + 颜色栈 Provider
// ═══════════════════════════════════════════════════════════════

/**
 * 框架级安全区壳：
 * - 提供 [LocalStatusBarStack] / [LocalBottomBarStack] CompositionLocal。
 * - 按 insets 绘制顶部/底部色块，内容区左右留出 inset。
 * - 按顶部生效色同步 Jalderel 状态栏图标（light/dark）。
 */
@Composable
fun ZhujSafeFrame(
    content: @Composable () -> Unit,
) {
    val insets = rememberZhujInsets()
    val page = AuthColors.page
    // Null means no layer is active; every use below falls back to page.
    val topColor = remember { mutableStateOf<Color?>(null) }
    val bottomColor = remember { mutableStateOf<Color?>(null) }

    // 两个栈的 onChange 直接写 state
    val statusStack = remember {
        BarColorStack { color -> topColor.value = color }
    }
    val bottomStack = remember {
        BarColorStack { color -> bottomColor.value = color }
    }

    // 状态栏图标文字色：按当前生效背景色亮度自动选 light/dark。
    ZhujSyncStatusBarIcons(topColor.value ?: page)

    // 子树可再次 provide 以覆盖这两个色栈。
    CompositionLocalProvider(
        LocalStatusBarStack provides statusStack,
        LocalBottomBarStack provides bottomStack,
    ) {
            // The content Box has no background, so areas that content leaves unpainted show the
            // top colour.
            Column(modifier = Modifier.fillMaxSize().background(topColor.value ?: page)) {
                // Top inset slab：与 topColor 同色
                if (insets.top > 0.dp) {
                    // Skipped when the top inset is zero, so no empty slab takes part in layout.
                    Spacer(
                        Modifier
                            .fillMaxWidth()
                            .height(insets.top)
                            .background(topColor.value ?: page),
                    )
                }
                // Content（侧 inset）
                Box(
                    Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .padding(start = insets.left, end = insets.right),
                ) {
                    // The Box's weight(1f) gives content all height left between the two slabs,
                    // with side insets applied as padding.
                    content()
                }
                // Bottom inset slab：与 bottomColor 同色
                if (insets.bottom > 0.dp) {
                    // The bottom slab uses the bottom stack's colour, not the top one, so the two
                    // bars can differ.
                    Spacer(
                        Modifier
                            .fillMaxWidth()
                            .height(insets.bottom)
                            .background(bottomColor.value ?: page),
                    )
                }
            }
    }
}

// ═══════════════════════════════════════════════════════════════
// 5. rememberZhujInsets —— 响应式 inset 订阅
// ═══════════════════════════════════════════════════════════════

/**
 * 响应式订阅 Jalderel 安全区、状态栏高度与页面宽高。
 *
 * 任一值变化时 revision 自增，触发 recompose 并调度一帧 [paintJalderelFrame]。
 * top 取安全区 top 与状态栏高度的较大值；iOS 上安全区 top 未就绪时使用兜底值。
 */
@Composable
fun rememberZhujInsets(): ZhujInsets {
    val host = ComposeKeys.LocalComposeContainer.current
    val revision = remember { mutableIntStateOf(0) }

    // All four bindings share one owner, so the single unbindAllValueChange call on dispose
    // removes them together. A new host rebinds.
    DisposableEffect(host) {
        val owner = Any()
        host.bindValueChange({ host.pageData.safeAreaInsets }, owner) { revision.intValue++ }
        host.bindValueChange({ host.pageData.pageViewHeight }, owner) { revision.intValue++ }
        host.bindValueChange({ host.pageData.pageViewWidth }, owner) { revision.intValue++ }
        host.bindValueChange({ host.pageData.statusBarHeight }, owner) { revision.intValue++ }
        onDispose { host.unbindAllValueChange(owner) }
    }
    // revision 变化时调度一帧；初始 0 时不刷帧。
    LaunchedEffect(revision.intValue) {
        if (revision.intValue > 0) paintJalderelFrame()
    }

    val pager = host
    val safeArea = pager.pageData.safeAreaInsets
    val safeTop = safeArea.top
    var bottom = safeArea.bottom
    // Example on iOS with safe top 0, status bar 20 and safe bottom 0: top = max(0, 20) = 20, then
    // max(20, 47) = 47, and bottom becomes 34. A safe bottom of 21 would stay 21. Off iOS, or when
    // safe top is above 0, no fallback applies and a zero bottom stays zero.
    var top = max(safeTop, pager.pageData.statusBarHeight)
    if (pager.pageData.isIOS && safeTop <= 0f) {
        top = max(top, IosTopInsetFallback)
        if (bottom <= 0f) {
            bottom = max(bottom, IosBottomInsetFallback)
        }
    }

    // Keyed on the revision and the computed numbers, so a new ZhujInsets object is built only
    // when one of them changes.
    return remember(
        revision.intValue,
        top,
        bottom,
        safeArea.left,
        safeArea.right,
    ) {
        // The raw page values are taken directly as dp amounts.
        ZhujInsets(top.dp, bottom.dp, safeArea.left.dp, safeArea.right.dp)
    }
}

// ═══════════════════════════════════════════════════════════════
// 6. 状态栏图标同步
// ═══════════════════════════════════════════════════════════════

/**
 * 按背景色亮度同步状态栏图标色（light/dark）：
 * 进入 composition 时经 [statusBarIconStack] 入栈并下发，dispose 时出栈。
 */
@Composable
fun ZhujSyncStatusBarIcons(bg: Color) {
    val rn = ComposeKeys.LocalComposeContainer.current
    // 亮底用 dark 图标，暗底用 light；亮度阈值 0.5。
    val iconColor = if (bg.luminance() < 0.5f) "light" else "dark"
    DisposableEffect(rn, iconColor) {
        val token = Any()
        // runCatching swallows any exception from acquiring the module or setting the style, so a
        // failing native call does not break composition.
        val apply: (String) -> Unit = { next ->
            runCatching {
                rn.acquireModule<ZhujNativeModule>("ZhujNativeModule").setStatusBarContent(next)
            }
        }
        // The same apply lambda is passed to pop, so the stack shares one instance across every
        // ZhujSyncStatusBarIcons call. Crossing the 0.5 threshold re-keys the effect, which pops
        // the old style before pushing the new one.
        statusBarIconStack.push(token, iconColor, apply)
        onDispose {
            statusBarIconStack.pop(token, apply)
        }
    }
}
