/*
 * Runs tap detection on the pointer scope and calls the supplied dismiss callback on every tap,
 * suspending while detection runs.
 */
package com.elvaria.jalderel.pages

import com.tencent.kuikly.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun dismissKeyboardOnTap(pointer: PointerInputScope, dismissKeyboard: () -> Unit) {
    pointer.detectTapGestures(onTap = { dismissKeyboard() })
}
