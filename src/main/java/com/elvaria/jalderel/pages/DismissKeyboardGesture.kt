package com.elvaria.jalderel.pages

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

// Hides the keyboard whenever the user taps the area.
private suspend fun PointerInputScope.dismissKeyboardGesture(dismissKeyboard: () -> Unit) {
    // Runs until the pointer input scope is cancelled; each completed tap dismisses.
    detectTapGestures(onTap = { dismissKeyboard() })
}
