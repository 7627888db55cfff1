/*
 * Sends the trimmed phone number to AuthClient, asking for an SMS code under the "reset-password"
 * purpose.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.api.AuthClient

internal suspend fun ZhujForgotPasswordFormSendCode(repo: AuthClient, phoneState: MutableState<String>): Unit {
    repo.sendSmsCode(phoneState.value.trim(), "reset-password")
}
