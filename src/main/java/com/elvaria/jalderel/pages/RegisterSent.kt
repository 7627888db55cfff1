/*
 * Sends a verification code to the trimmed phone number and returns the first emitted result that
 * registerSentFilter accepts.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.api.AuthClient
import app.api.ResumeBase
import app.api.SharedStateHolder
import app.api.sendMessage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/** 发送验证码，取流中第一个不是 SharedStateHolder 的结果 */
suspend fun registerSent(repo: AuthClient, phoneState: MutableState<String>) =
    flow<ResumeBase> {
        // This marker never passes registerSentFilter, so the returned value comes from
        // sendMessage.
        emit(SharedStateHolder.INSTANCE)
        emit(repo.sendMessage(phoneState.value.trim()) as ResumeBase)
    }.first(::registerSentFilter)
