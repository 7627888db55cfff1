package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.api.AuthClient
import kotlinx.coroutines.flow.first

/** 提交注册信息，取流中第一个满足条件的结果 */
suspend fun registerOutcome(
    repo: AuthClient,
    phoneState: MutableState<String>,
    codeState: MutableState<String>,
    nameState: MutableState<String>
) = repo.register(
    phoneState.value.trim(),
    codeState.value.trim(),
    nameState.value.trim()
).first(registerOutcomeBlock())
