/*
 * Sends the trimmed phone and code with the replace flag to bindAccount, returning its result
 * unchanged.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.api.AuthClient

suspend fun submitBind(
    repo: AuthClient,
    phone: MutableState<String>,
    code: MutableState<String>,
    replace: MutableState<Boolean>,
): Any {
    return repo.bindAccount(
        phone.value.trim(),
        code.value.trim(),
        replace.value,
    )
}
