package com.elvaria.jalderel.pages

import com.tencent.kuikly.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

/** Listens for pointer input and dismisses the keyboard. */
internal suspend fun PointerInputScope.dismissKeyboardOnPointerInput(
    dismissKeyboard: () -> Unit,
) {
    // The lambda ignores the tap position and just calls dismissKeyboard.
    detectTapGestures(onTap = { dismissKeyboard() })
}
