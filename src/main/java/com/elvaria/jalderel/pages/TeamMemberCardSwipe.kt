/*
 * Drives a swipe-to-reveal offset: each horizontal drag moves swipeOffset opposite to the drag
 * delta, clamped to 0..swipeWidthPx, and on release it snaps to fully open or fully closed
 * depending on openThresholdPx.
 */
package com.elvaria.jalderel.pages

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.swipeGesture(
    openThresholdPx: Float,
    swipeWidthPx: Float,
    swipeOffset: MutableFloatState,
) {
    detectHorizontalDragGestures(
        onDragEnd = { snapSwipe(openThresholdPx, swipeWidthPx, swipeOffset) },
        onHorizontalDrag = { change, delta -> dragSwipe(swipeWidthPx, swipeOffset, change, delta) },
    )
}

/** 松手时超过阈值则完全展开，否则收起 */
private fun snapSwipe(openThresholdPx: Float, swipeWidthPx: Float, swipeOffset: MutableFloatState) {
    // Strictly greater, so an offset exactly at the threshold closes.
    val next = if (swipeOffset.floatValue > openThresholdPx) swipeWidthPx else 0f
    swipeOffset.floatValue = next
}

private fun dragSwipe(
    swipeWidthPx: Float,
    swipeOffset: MutableFloatState,
    change: PointerInputChange,
    delta: Float,
) {
    change.consume()
    // Subtracting delta means a leftward drag opens; e.g. width 200, offset 150, delta -80 gives
    // 230, clamped to 200.
    val next = (swipeOffset.floatValue - delta).coerceIn(0f, swipeWidthPx)
    swipeOffset.floatValue = next
}
