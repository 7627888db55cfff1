/*
 * Stops the session whose id sessionId holds at call time.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.api.ApiService

suspend fun stopSessionAction(repo: ApiService, sessionId: MutableState<String>) =
    repo.stopSession(sessionId.value)
