package com.elvaria.jalderel.pages

import app.api.AuthClient
import app.api.ResumeBase
import app.api.SharedStateHolder
import app.api.login
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import app.model.LoginRequest

/**
 * Password login: the request trims the user name and the captcha, the password goes as typed; a
 * failure's message falls back to "登录失败" (AuthClient's login mapper). Answers the first state
 * after the loading one.
 */
internal suspend fun runAuthOutcome(
    repo: AuthClient,
    snap: LoginUiState,
): Any? = flow<ResumeBase> {
    emit(SharedStateHolder.INSTANCE)
    emit(
        repo.login(
            LoginRequest(
                username = snap.username.trim(),
                password = snap.password,
                captchaCode = snap.captchaCode.trim(),
                captchaId = snap.captchaId,
            ),
        ) as ResumeBase,
    )
}.first(::runAuthOutcomeFilter)
