/*
 * Keeps a page's soft-keyboard handling in one place. A provider creates one ZhujImeState and
 * publishes it through LocalZhujImeState. Form-field modifiers feed that state the keyboard height
 * from the Compose IME insets and the bottom edge of the focused field in root coordinates.
 * ZhujImeRevealScroll reads both values and scrolls a lazy list until that field sits above the
 * keyboard. liftPadding turns the stored height into bottom padding that differs by platform, and
 * the dismiss helpers clear focus, hide the keyboard and reset the state.
 */
package com.elvaria.jalderel.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf

import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.ui.composed
import app.gesture.KeyboardParams
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import com.tencent.kuikly.compose.ComposeKeys
import com.tencent.kuikly.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyListState
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.Dp
import kotlinx.coroutines.launch

/** 页面级软键盘状态：监听、抬升/滚动、收起键盘、底部面板 padding。 */
@Composable
fun ZhujImeProvider(content: @Composable (ZhujImeState) -> Unit) {
    val ime = rememberZhujIme()
    DisposableEffect(ime) { onDispose { ime.reset() } }
    CompositionLocalProvider(LocalZhujImeState provides ime) { content(ime) }
}

@Composable
fun ZhujImeRevealScroll(
    ime: ZhujImeState,
    listState: LazyListState,
    listViewportBottomInRoot: Float,
    lift: Boolean = false,
    gapAboveKeyboard: Dp = Dp(12f),
) {
    val density = LocalDensity.current
    val imePad = ime.liftPadding(lift)
    // The effect restarts when revealTick, the padding or the viewport bottom changes. It stops
    // early when there is no keyboard padding, the viewport is unmeasured, or no focused bottom is
    // reported, since 0 means none.
    LaunchedEffect(ime.revealTick, imePad, listViewportBottomInRoot) {
        if (imePad <= Dp(0f) || listViewportBottomInRoot <= 0f) return@LaunchedEffect
        val fieldBottom = ime.focusedBottomInRoot
        if (fieldBottom <= 0f) return@LaunchedEffect
        val imePx = with(density) { imePad.toPx() }
        val gapPx = with(density) { gapAboveKeyboard.toPx() }
        // Example: with a viewport bottom of 2000 px, imePx 800 and gapPx 36, safeBottom is 1164,
        // so a field bottom of 1300 gives an overlap of 136 and the list scrolls by 136 px.
        // Overlaps of 1 px or less are ignored.
        val safeBottom = listViewportBottomInRoot - imePx - gapPx
        val overlap = fieldBottom - safeBottom
        if (overlap > 1f) {
            listState.animateScrollBy(overlap, spring())
            // animateScrollBy suspends until the animation ends, so paint runs only after the
            // scroll has settled.
            ime.paint()
        }
    }
}

@Composable
fun rememberDismissKeyboard(state: ZhujImeState? = null): () -> Unit {
    val inputSource = LocalSoftwareKeyboardController.current
    val focusOwner = LocalFocusManager.current
    return remember(focusOwner, inputSource, state) {
        {
            focusOwner.clearFocus(false)
            inputSource?.hide()
            state?.reset()
        }
    }
}

val LocalZhujImeSink = staticCompositionLocalOf<(Dp) -> Unit> { {} }
val LocalZhujImeState = staticCompositionLocalOf<ZhujImeState?> { null }

@Composable
fun rememberZhujIme(): ZhujImeState {
    val state = remember { ZhujImeState() }
    val sink = LocalZhujImeSink.current
    val scope = rememberCoroutineScope()
    // sink and paint are reassigned on every recomposition, so the state always holds the current
    // local and scope, while the paint lambda is rebuilt only when the scope changes.
    state.sink = sink
    state.paint = remember(scope) { { scope.launch { paintJalderelFrame() } } }
    return state
}

// The framework's keyboard-height event, read from the IME insets of Compose.
fun Modifier.zhujImeLift(ime: ZhujImeState): Modifier = composed {
    val density = LocalDensity.current
    // getBottom returns pixels; dividing by density gives the dp value, so 840 px at density 3
    // gives 280. Keying the effect on height sends the listener one event per change.
    val height = WindowInsets.ime.getBottom(density) / density.density
    LaunchedEffect(height) { ime.listener(KeyboardParams(height, 0f)) }
    this
}

@Composable
fun ZhujImeState.liftPadding(lift: Boolean): Dp {
    if (height <= Dp(0f)) return Dp(0f)
    val insets = rememberZhujInsets()

    // Example with height 300 and inset 34: on iOS or OhOs, lift=false gives 266 and lift=true
    // gives 300; elsewhere, lift=true gives 334 and lift=false gives 300.
    val hasNavigationBar = ComposeKeys.LocalComposeContainer.current.pageData.let { it.isIOS || it.isOhOs }
    return if (hasNavigationBar) {
        val padV = if (lift) Dp(0f) else insets.bottom
        Dp(height.value - padV.value).coerceAtLeast(Dp(0f))
    } else {
        if (lift) Dp(height.value + insets.bottom.value).coerceAtLeast(Dp(0f)) else height
    }
}

@Composable
fun ZhujImeState.sheetBottomPad(extra: Dp) = Dp(liftPadding(false).value + extra.value)

@Composable
fun Modifier.zhujDismissKeyboardOnTap(state: ZhujImeState? = null): Modifier =
    clickable(interactionSource = null, indication = null, enabled = true, onClick = rememberDismissKeyboard(state))

@Composable
fun Modifier.zhujImeFormField(): Modifier {
    val state = LocalZhujImeState.current ?: return this
    // Focus and positioning callbacks can come in either order, so both facts are remembered and
    // report checks them together.
    val focused = remember { mutableStateOf(false) }
    val clickEvent = remember { mutableStateOf<LayoutCoordinates?>(null) }

    fun report() {
        val event = clickEvent.value ?: return
        // The attached check keeps layout queries off a detached node. Clipped bounds are used to
        // find the bottom in root space.
        if (focused.value && event.isAttached) {
            state.reportFocusedBottom(
                event.findRootCoordinates().localBoundingBoxOf(event, true).bottom,
            )
        }
    }

    val onFocusChanged: (FocusState) -> Unit = { focusState ->
        focused.value = focusState.isFocused
        if (focusState.isFocused) report()
        else if (state.focusedBottomInRoot != 0f) state.focusedBottomInRoot = 0f
    }
    // Each form field also reports the keyboard height itself through zhujImeLift.
    val focusTracked = this
        .zhujImeLift(state)
        .onFocusChanged(onFocusChanged)
    val onPositioned: (LayoutCoordinates) -> Unit = {
        clickEvent.value = it
        if (focused.value) report()
    }
    return focusTracked.onGloballyPositioned(onPositioned)
}

@Composable
fun Modifier.zhujImeLiftLocal(): Modifier =
    LocalZhujImeState.current?.let { this.zhujImeLift(it) } ?: this
