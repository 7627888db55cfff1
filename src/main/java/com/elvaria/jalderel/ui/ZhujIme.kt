package com.elvaria.jalderel.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf

import kotlinx.coroutines.launch

import m6.e0_2

/** 页面级软键盘状态：监听、抬升/滚动、收起键盘、底部面板 padding。 */
@Composable
fun ZhujImeProvider(content: @Composable (ZhujImeState) -> Unit) {
    val ime = rememberZhujIme()
    // Clears keyboard state when the provider leaves composition.
    DisposableEffect(ime) { onDispose { ime.reset() } }
    CompositionLocalProvider(LocalZhujImeState provides ime) { content(ime) }
}

@Composable
fun ZhujImeRevealScroll(
    ime: ZhujImeState,
    listState: e0_2,
    listViewportBottomInRoot: Float,
    lift: Boolean = false,
    gapAboveKeyboard: d8.d_2 = d8.d_2(12f),
) {
    val density = v7.a_2.a.current
    val imePad = ime.liftPadding(lift)
    LaunchedEffect(ime.revealTick, imePad, listViewportBottomInRoot) {
        // Skipped while no keyboard padding applies or the viewport bottom has not been measured
        // yet.
        if (imePad <= d8.d_2(0f) || listViewportBottomInRoot <= 0f) return@LaunchedEffect
        val fieldBottom = ime.focusedBottomInRoot
        // Zero means no focused field has reported its bottom, since it is cleared on focus loss.
        if (fieldBottom <= 0f) return@LaunchedEffect
        val imePx = with(density) { imePad.n() }
        val gapPx = with(density) { gapAboveKeyboard.n() }
        // Worked numbers: viewport bottom 800px, keyboard 300px, gap 12dp at density 2 (24px)
        // gives a safe bottom of 476px. A field ending at 500px scrolls the list by 24px.
        val safeBottom = listViewportBottomInRoot - imePx - gapPx
        val overlap = fieldBottom - safeBottom
        // Overlaps of 1px or less are ignored, so sub-pixel differences do not trigger a scroll.
        if (overlap > 1f) {
            d3.a_2.j(listState, overlap, b6.f_2.n(7, null))
            ime.paint()
        }
    }
}

@Composable
fun rememberDismissKeyboard(state: ZhujImeState? = null): () -> Unit {
    val inputSource = v7.a_2.e.current
    val focusOwner = v7.a_2.b.current
    return remember(focusOwner, inputSource, state) {
        {
            focusOwner.clearFocus(false)
            inputSource?.let {
                val controller = it as v7.j_2
                controller.a?.let { session -> controller.a(session, v7.i_2.HIDE_KEYBOARD) }
            }
            state?.reset()
        }
    }
}

val LocalZhujImeSink = staticCompositionLocalOf<(d8.d_2) -> Unit> { {} }
val LocalZhujImeState = staticCompositionLocalOf<ZhujImeState?> { null }

@Composable
fun rememberZhujIme(): ZhujImeState {
    val state = remember { ZhujImeState() }
    val sink = LocalZhujImeSink.current
    val scope = rememberCoroutineScope()
    // Reassigned on each recomposition so the latest sink is used.
    state.sink = sink
    state.paint = remember(scope) { { scope.launch { paintJalderelFrame() } } }
    return state
}

fun g7.y_2.zhujImeLift(ime: ZhujImeState): g7.y_2 =
    this.b(
        f6.e_2(
            aa.p0_2(ime.listener, 12),
        ),
    )

@Composable
fun ZhujImeState.liftPadding(lift: Boolean): d8.d_2 {
    if (height <= d8.d_2(0f)) return d8.d_2(0f)
    val insets = rememberZhujInsets()

    val hasNavigationBar = v7.a_2.h.current.pageData.let { it.h || it.k }
    // With a navigation bar, the bottom inset is subtracted unless lifting: height 300 minus inset
    // 34 gives 266, never below 0.
    return if (hasNavigationBar) {
        val padV = if (lift) d8.d_2(0f) else insets.bottom
        d8.d_2(height.a - padV.a).coerceAtLeast(d8.d_2(0f))
    } else {
        // Without a navigation bar, lifting adds the inset on top of the keyboard height.
        if (lift) d8.d_2(height.a + insets.bottom.a).coerceAtLeast(d8.d_2(0f)) else height
    }
}

@Composable
fun ZhujImeState.sheetBottomPad(extra: d8.d_2) = d8.d_2(liftPadding(false).a + extra.a)

@Composable
fun g7.y_2.zhujDismissKeyboardOnTap(state: ZhujImeState? = null): g7.y_2 =
    v2.b_2.F(this, null, null, true, rememberDismissKeyboard(state))

@Composable
fun g7.y_2.zhujImeFormField(): g7.y_2 {
    val state = LocalZhujImeState.current ?: return this
    val focused = remember { mutableStateOf(false) }
    val clickEvent = remember { mutableStateOf<s7.s_2?>(null) }

    fun report() {
        // Nothing is reported until the field has been positioned at least once.
        val event = clickEvent.value ?: return
        if (focused.value && event.isAttached) {
            state.reportFocusedBottom(
                s7.d_2.c(event).p(event, true).d,
            )
        }
    }

    val onFocusChanged: (i7.u_2) -> Unit = {
        val focusState = it as i7.v_2
        focused.value = focusState.a()
        if (focusState.a()) report()
        else if (state.focusedBottomInRoot != 0f) state.focusedBottomInRoot = 0f
    }
    val focusTracked = this
        .zhujImeLift(state)
        .b(
            i7.b_2(
                f6.c_2(onFocusChanged, 1),
            ),
        )
    val onPositioned: (s7.s_2) -> Unit = {
        clickEvent.value = it
        if (focused.value) report()
    }
    return s7.d_2.f(focusTracked, onPositioned)
}

@Composable
fun g7.y_2.zhujImeLiftLocal(): g7.y_2 =
    LocalZhujImeState.current?.let { this.zhujImeLift(it) } ?: this
