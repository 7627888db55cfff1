/*
 * Adds a tap detector to a modifier so that tapping the preview focuses the camera. Each tap
 * position goes to runFocusGesture, which turns it into fractions of the pointer area and passes
 * them to the camera view. It then stores the ring position, bumps a token and launches a frame
 * repaint. Because pointerInput is keyed on Unit, the detector keeps the arguments it captured
 * first and is not restarted when they change.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.tencent.kuikly.compose.foundation.gestures.detectTapGestures
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.geometry.Offset
import com.tencent.kuikly.compose.ui.input.pointer.PointerInputScope
import com.tencent.kuikly.compose.ui.input.pointer.pointerInput
import com.elvaria.jalderel.camera.focusAt
import com.elvaria.jalderel.ui.paintJalderelFrame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// 点击对焦：相机就绪时把点击位置归一化到 0..1 交给相机对焦，并更新对焦环。
internal fun Modifier.shellFocusTap(
    cameraHolder: CameraHolder,
    camState: State<WatermarkCameraUiState>,
    focusRing: MutableState<Pair<Float, Float>?>,
    focusRingToken: MutableState<Int>,
    scope: CoroutineScope,
): Modifier = pointerInput(Unit) {
    // Here this is the PointerInputScope, passed on so the handler can read the current size.
    val onFocusTap = { pos: Offset ->
        runFocusGesture(this, cameraHolder, camState, focusRing, focusRingToken, scope, pos)
    }
    detectTapGestures(onTap = onFocusTap)
}

private fun runFocusGesture(
    pointer: PointerInputScope,
    cameraHolder: CameraHolder,
    camState: State<WatermarkCameraUiState>,
    focusRing: MutableState<Pair<Float, Float>?>,
    focusRingToken: MutableState<Int>,
    scope: CoroutineScope,
    pos: Offset,
) {
    // Taps before the camera is ready are dropped with no focus call, no ring and no token change.
    if (!camState.value.ready) return
    // A size of 0 or 1 falls back to 1 so the division never divides by zero. For example, a tap
    // at x=50 in a 200px-wide area gives nx=0.25.
    val w = pointer.size.width.takeIf { it > 1 }?.toFloat() ?: 1f
    val h = pointer.size.height.takeIf { it > 1 }?.toFloat() ?: 1f
    // Clamping pulls taps that land slightly outside the bounds back into 0..1.
    val nx = (pos.x / w).coerceIn(0f, 1f)
    val ny = (pos.y / h).coerceIn(0f, 1f)
    // When the view is null, focusing is skipped but the ring still updates.
    cameraHolder.view?.focusAt(nx, ny)
    focusRing.value = nx to ny
    // The token changes on every accepted tap, so a repeat tap on the same spot still produces a
    // new value.
    focusRingToken.value = focusRingToken.value + 1
    paintAfterGesture(scope)
}

private fun paintAfterGesture(scope: CoroutineScope) {
    // The repaint is launched on the given scope, and the tap handler does not wait for it.
    scope.launch { paintJalderelFrame() }
}
