/*
 * Pointer-input handler that calls the dismissKeyboard callback on every tap detected where it is
 * attached.
 */
package com.elvaria.jalderel.pages

import com.tencent.kuikly.compose.foundation.gestures.detectTapGestures
import com.tencent.kuikly.compose.ui.input.pointer.PointerInputScope

internal class FeedbackKeyboardDismissAction(
    private val dismissKeyboard: () -> Unit,
) : suspend (PointerInputScope) -> Unit {
    override suspend operator fun invoke(p: PointerInputScope) {
        p.detectTapGestures(onTap = { dismissKeyboard() })
    }
}
