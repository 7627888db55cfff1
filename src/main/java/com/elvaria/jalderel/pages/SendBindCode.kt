package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.api.AuthClient

// The result is not used here; only the request is sent.
suspend fun sendBindCode(repo: AuthClient, phone: MutableState<String>) {
    // Surrounding whitespace is trimmed before the number is sent.
    repo.sendCode(phone.value.trim())
}
