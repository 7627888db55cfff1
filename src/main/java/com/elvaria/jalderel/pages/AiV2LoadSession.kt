/*
 * Loads, through the API, the session whose id the pending-session state currently holds.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.api.ApiService

internal suspend fun aiV2LoadSession(
    repo: ApiService,
    pendingSession: MutableState<String>,
) = repo.getSession(pendingSession.value)
