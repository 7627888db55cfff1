package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.api.AuthClient

internal suspend fun ZhujForgotPasswordFormSubmit(
    repo: AuthClient,
    phoneState: MutableState<String>,
    codeState: MutableState<String>,
    passwordState: MutableState<String>,
): Unit {
    // The phone and code are trimmed, but the password is sent as typed, so its spaces count.
    repo.updatePassword(
        mobile = phoneState.value.trim(),
        code = codeState.value.trim(),
        password = passwordState.value,
    )
}
