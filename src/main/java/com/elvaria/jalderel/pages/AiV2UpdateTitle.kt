/*
 * Sends the new title for the session whose id the session-id state holds.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.api.ApiService

internal suspend fun aiV2UpdateTitle(
    repo: ApiService,
    sessionId: MutableState<String>,
    next: String,
) = repo.updateSessionTitle(sessionId.value, next)
