/*
 * Calls dismissKeyboard on each tap detected while this pointer-input coroutine keeps running.
 */
package com.elvaria.jalderel.pages

import com.tencent.kuikly.compose.foundation.gestures.detectTapGestures
import app.pointer.PointerInputScope

internal suspend fun PointerInputScope.dismissKeyboardOnTap(dismissKeyboard: () -> Unit) {
    detectTapGestures(onTap = { dismissKeyboard() })
}
