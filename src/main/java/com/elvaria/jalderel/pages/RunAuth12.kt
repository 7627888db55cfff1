package com.elvaria.jalderel.pages

import app.api.AuthClient
import app.api.AuthRequestFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * Returns the first emitted state from the authorization-code request that is not a
 * SharedStateHolder.
 */
internal suspend fun runAuth12(repo: AuthClient, authorizationCode: String): Any? = flow(
    AuthRequestFlow(
        repo,
        authorizationCode,
        null,
        0,
    ),
).first(::runAuth12Filter)
