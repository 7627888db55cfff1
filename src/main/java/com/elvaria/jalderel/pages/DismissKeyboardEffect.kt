package com.elvaria.jalderel.pages

import app.gesture2.d
import app.pointer.p_2

/** Listens for pointer input and dismisses the keyboard. */
internal suspend fun p_2.dismissKeyboardOnPointerInput(
    dismissKeyboard: () -> Unit,
) {
    // The lambda ignores whatever d passes and just calls dismissKeyboard.
    d(
        null,
        null,
    ) { dismissKeyboard() }
}
