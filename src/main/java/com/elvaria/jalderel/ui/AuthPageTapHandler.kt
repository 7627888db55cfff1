/*
 * Listens for taps in the pointer scope and calls dismissKeyboard on each tap.
 */
package com.elvaria.jalderel.ui

import com.tencent.kuikly.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.dismissKeyboardOnTap(dismissKeyboard: () -> Unit) {
    detectTapGestures(
        onTap = { dismissKeyboard() },
    )
}
