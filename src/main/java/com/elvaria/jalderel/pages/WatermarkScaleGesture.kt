/*
 * Follows one pointer gesture from first down to full release, then resets the shared scale state.
 * scalingGate is a one-element array shared with other code, which is read and cleared here
 * together with scaling.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.gestures.awaitFirstDown
import com.tencent.kuikly.compose.ui.input.pointer.AwaitPointerEventScope

// 缩放/拖拽手势：按下后持续读取事件，直到所有手指抬起；
// 结束或被取消时都收尾缩放状态并通知拖拽结束。
internal class WatermarkScaleGesture(
    private val scalingGate: BooleanArray,
    private val onScaleEnd: () -> Unit,
    private val onDragEnd: () -> Unit,
    private val scaling: MutableState<Boolean>,
) {
    suspend fun AwaitPointerEventScope.invoke() {
        try {
            // With requireUnconsumed=false, tracking starts even if another detector already
            // consumed the down event.
            awaitFirstDown(requireUnconsumed = false)
            var event = awaitPointerEvent()
            while (true) {
                val changes = event.changes
                // An event with no changes also ends tracking, the same as all pointers being up.
                if (changes.isEmpty()) break
                if (changes.none { it.pressed }) break
                event = awaitPointerEvent()
            }
        } finally {
            // The gate lets onScaleEnd fire only when scaling was active. onDragEnd runs after
            // every gesture, including cancelled ones.
            if (scalingGate[0]) {
                scalingGate[0] = false
                scaling.value = false
                onScaleEnd()
            }
            onDragEnd()
        }
    }
}
