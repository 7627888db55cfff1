/*
 * Creates a new session through the given AI session service and returns its result.
 */
package com.elvaria.jalderel.pages

import app.api.AiSessionService

suspend fun createSessionFrom(repo: AiSessionService) =
    repo.createSession()
