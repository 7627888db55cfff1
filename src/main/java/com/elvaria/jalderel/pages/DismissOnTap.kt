/*
 * Waits for taps in a pointer input scope and runs the keyboard-dismiss callback on each one.
 */
package com.elvaria.jalderel.pages

import com.tencent.kuikly.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.dismissOnTap(dismissKeyboard: () -> Unit) {
    detectTapGestures(onTap = { dismissKeyboard() })
}
