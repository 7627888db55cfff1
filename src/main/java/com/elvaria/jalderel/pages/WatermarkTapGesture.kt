/*
 * Installs a tap detector on the given pointer scope. Double taps go to onReset and single taps go
 * to onOpenStyle.
 */
package com.elvaria.jalderel.pages

import com.tencent.kuikly.compose.foundation.gestures.detectTapGestures
import com.tencent.kuikly.compose.ui.geometry.Offset
import com.tencent.kuikly.compose.ui.input.pointer.PointerInputScope

// 水印卡片点击手势：双击恢复默认；单击打开样式编辑面板。
internal class WatermarkTapGesture(
    private val onReset: () -> Unit,
    private val onOpenStyle: () -> Unit,
) {
    suspend operator fun invoke(scope: PointerInputScope) {
        // Because onDoubleTap is set, a single tap is reported only after the double-tap timeout
        // runs out. invoke stays suspended while the detector runs.
        scope.detectTapGestures(
            onDoubleTap = { runOnReset(onReset, it) },
            onTap = { runOnOpenStyle(onOpenStyle, it) },
        )
    }

    private fun runOnReset(action: () -> Unit, it: Offset) {
        action()
    }

    private fun runOnOpenStyle(action: () -> Unit, it: Offset) {
        action()
    }
}
