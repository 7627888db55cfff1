package com.elvaria.jalderel.pages

import app.animation.BitmapLoadContinuation
import app.api.AuthClient
import app.api.RequestLambda
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import app.model.LoginRequest

internal suspend fun runAuthOutcome(
    repo: AuthClient,
    snap: LoginUiState,
): Any? = flow(
    BitmapLoadContinuation(
        RequestLambda(
            repo,
            LoginRequest(
                username = snap.username.trim(),
                password = snap.password,
                captcha = snap.captchaCode.trim(),
                captchaId = snap.captchaId,
            ),
            null,
            0,
        ),
        repo,
        "登录失败",
        null,
    ),
).first(::runAuthOutcomeFilter)
