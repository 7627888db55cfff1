/*
 * Turns a double tap into a zoom toggle: detectCloudViewerZoom passes each double tap to
 * handleZoomGesture, which updates the shared liveScale and livePan state, reports the values
 * through onScale and onPan, then launches a frame render.
 */
package com.elvaria.jalderel.pages

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun PointerInputScope.detectCloudViewerZoom(
    showInfo: Boolean,
    onScale: (Float) -> Unit,
    onPan: (Offset) -> Unit,
    scope: CoroutineScope,
    liveScale: androidx.compose.runtime.MutableState<Float>,
    livePan: androidx.compose.runtime.MutableState<Offset>
) {
    detectTapGestures(
        onDoubleTap = { event ->
            handleZoomGesture(
                showInfo,
                onScale,
                onPan,
                scope,
                liveScale,
                livePan,
                event
            )
        }
    )
}

// Double tap toggles between the default scale (resetting the pan) and 2x zoom.
private fun handleZoomGesture(
    showInfo: Boolean,
    onScale: (Float) -> Unit,
    onPan: (Offset) -> Unit,
    scope: CoroutineScope,
    liveScale: androidx.compose.runtime.MutableState<Float>,
    livePan: androidx.compose.runtime.MutableState<Offset>,
    event: Offset
) {
    // While showInfo is true, a double tap changes nothing and renders no frame.
    if (showInfo) return
    // Any scale above 1 counts as zoomed, so 1.5 resets to 1 with the pan cleared; 1 or below
    // jumps to 2 and keeps the current pan.
    if (liveScale.value > 1f) {
        liveScale.value = 1f
        livePan.value = Offset.Zero
        onScale(1f)
        onPan(Offset.Zero)
    } else {
        liveScale.value = 2f
        onScale(2f)
    }
    // The render is launched after the state updates, so the painted frame uses the new scale.
    scope.launch { renderCloudViewerFrame() }
}
