/*
 * Runs the given callback on every tap detected within this pointer input scope.
 */
package com.elvaria.jalderel.pages

import com.tencent.kuikly.compose.foundation.gestures.detectTapGestures
import app.pointer.PointerInputScope

suspend fun PointerInputScope.dismissKeyboardOnTap(dismissKeyboard: () -> Unit) {
    detectTapGestures(onTap = { dismissKeyboard() })
}
