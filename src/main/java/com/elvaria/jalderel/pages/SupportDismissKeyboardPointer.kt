package com.elvaria.jalderel.pages

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

// Dismisses the keyboard when the area is tapped.
private class SupportDismissKeyboardPointer(
    private val dismissKeyboard: () -> Unit,
) {
    /**
     * Declared on PointerInputScope so it can run inside a pointerInput block.
     */
    suspend operator fun PointerInputScope.invoke() {
        detectTapGestures(onTap = { dismissKeyboard() })
    }
}
