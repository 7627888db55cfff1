/*
 * Emits SharedStateHolder, then loginHuawei's result for the code, and returns the first emitted
 * state that is not a SharedStateHolder.
 */
package com.elvaria.jalderel.pages

import app.api.AuthClient
import app.api.ResumeBase
import app.api.SharedStateHolder
import app.api.loginHuawei
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

internal suspend fun runHuaweiLogin(repo: AuthClient, authorizationCode: String): Any? = flow<ResumeBase> {
    // runHuaweiLoginFilter rejects this state, so it is never returned.
    emit(SharedStateHolder.INSTANCE)
    emit(repo.loginHuawei(authorizationCode) as ResumeBase)
}.first(::runHuaweiLoginFilter)
