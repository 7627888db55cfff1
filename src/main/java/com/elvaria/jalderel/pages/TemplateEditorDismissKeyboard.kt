package com.elvaria.jalderel.pages

import com.tencent.kuikly.compose.foundation.gestures.detectTapGestures
import com.tencent.kuikly.compose.ui.input.pointer.PointerInputScope

/** Any tap on the editor dismisses the keyboard. */
internal suspend fun PointerInputScope.dismissKeyboardOnTap(dismissKeyboard: () -> Unit) {
    // This never returns and handles taps until the pointer input scope is cancelled.
    detectTapGestures(onTap = { dismissKeyboard() })
}
