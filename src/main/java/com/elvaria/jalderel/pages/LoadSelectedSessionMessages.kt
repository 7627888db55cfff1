/*
 * Loads messages for whichever session id the state holds at call time.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.api.AiSessionService

suspend fun loadSelectedSessionMessages(repo: AiSessionService, sessionId: MutableState<String>) =
    repo.loadSessionMessages(readSessionId(sessionId))
