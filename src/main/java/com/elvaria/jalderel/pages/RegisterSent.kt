package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.api.AuthClient
import kotlinx.coroutines.flow.first

/** 发送验证码，取流中第一个不是 SharedStateHolder 的结果 */
suspend fun registerSent(repo: AuthClient, phoneState: MutableState<String>) =
    repo.sendCode(phoneState.value.trim()).first(::registerSentFilter)
