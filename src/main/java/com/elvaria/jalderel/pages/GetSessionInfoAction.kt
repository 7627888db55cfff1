/*
 * Fetches the session whose id pendingSession holds at call time.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.api.ApiService

suspend fun getSessionInfoAction(repo: ApiService, pendingSession: MutableState<String>) =
    repo.getSession(pendingSession.value)
