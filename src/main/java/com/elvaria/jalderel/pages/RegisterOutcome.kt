/*
 * Sends the trimmed phone, code and name to register and returns the first emitted result that is
 * not a SharedStateHolder.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.api.AuthClient
import app.api.ResumeBase
import app.api.SharedStateHolder
import app.api.register
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/** 提交注册信息，取流中第一个满足条件的结果 */
suspend fun registerOutcome(
    repo: AuthClient,
    phoneState: MutableState<String>,
    codeState: MutableState<String>,
    nameState: MutableState<String>
) = flow<ResumeBase> {
    // The marker emitted first is always rejected by the predicate, so the register response
    // decides the result.
    emit(SharedStateHolder.INSTANCE)
    // If this response is also a SharedStateHolder, first finds no match and throws
    // NoSuchElementException.
    emit(repo.register(
        phoneState.value.trim(),
        codeState.value.trim(),
        nameState.value.trim()
    ) as ResumeBase)
}.first(registerOutcomeBlock())

/** The first state that is not the loading one. */
private fun registerOutcomeBlock(): suspend (ResumeBase) -> Boolean = { it !is SharedStateHolder }
