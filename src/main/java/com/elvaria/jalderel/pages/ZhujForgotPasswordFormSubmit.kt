/*
 * Passes the trimmed phone and code to AuthClient.updatePassword; the password is sent untrimmed,
 * so leading or trailing spaces stay part of it.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.api.AuthClient

internal suspend fun ZhujForgotPasswordFormSubmit(
    repo: AuthClient,
    phoneState: MutableState<String>,
    codeState: MutableState<String>,
    passwordState: MutableState<String>,
): Unit {
    repo.updatePassword(
        phoneState.value.trim(),
        codeState.value.trim(),
        passwordState.value,
    )
}
