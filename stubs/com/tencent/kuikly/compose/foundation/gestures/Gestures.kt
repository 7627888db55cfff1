// Stands in for the UI framework's compose API (com.tencent.kuikly.compose.*): hands on to Jetpack Compose (androidx.compose.*).
package com.tencent.kuikly.compose.foundation.gestures

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.foundation.gestures.awaitEachGesture as androidxAwaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown as androidxAwaitFirstDown
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress as androidxDetectDragGesturesAfterLongPress
import androidx.compose.foundation.gestures.detectTapGestures as androidxDetectTapGestures

typealias Orientation = androidx.compose.foundation.gestures.Orientation

suspend fun PointerInputScope.awaitEachGesture(block: suspend AwaitPointerEventScope.() -> Unit) =
    androidxAwaitEachGesture(block)

suspend fun AwaitPointerEventScope.awaitFirstDown(
    requireUnconsumed: Boolean = true,
    pass: PointerEventPass = PointerEventPass.Main,
): PointerInputChange = androidxAwaitFirstDown(requireUnconsumed, pass)

suspend fun PointerInputScope.detectDragGesturesAfterLongPress(
    onDragStart: (Offset) -> Unit = { },
    onDragEnd: () -> Unit = { },
    onDragCancel: () -> Unit = { },
    onDrag: (change: PointerInputChange, dragAmount: Offset) -> Unit,
) = androidxDetectDragGesturesAfterLongPress(onDragStart, onDragEnd, onDragCancel, onDrag)

suspend fun PointerInputScope.detectTapGestures(
    onDoubleTap: ((Offset) -> Unit)? = null,
    onLongPress: ((Offset) -> Unit)? = null,
    onPress: (suspend PressGestureScope.(Offset) -> Unit)? = null,
    onTap: ((Offset) -> Unit)? = null,
) = if (onPress == null) {
    androidxDetectTapGestures(onDoubleTap, onLongPress, onTap = onTap)
} else {
    androidxDetectTapGestures(onDoubleTap, onLongPress, onPress, onTap)
}
