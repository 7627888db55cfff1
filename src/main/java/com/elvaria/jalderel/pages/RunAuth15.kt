package com.elvaria.jalderel.pages

import app.animation.BitmapLoadContinuation
import app.api.AuthClient
import app.api.RequestCoroutine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

internal suspend fun runAuth15(
    repo: AuthClient,
    apple: AppleAuthOutcome,
    code: String,
): Any? = flow(
    BitmapLoadContinuation(
        RequestCoroutine(
            repo,
            code,
            if (apple.fullName.isBlank()) null else apple.fullName,
            if (apple.authorizationCode.isBlank()) null else apple.authorizationCode,
            null,
        ),
        repo,
        "苹果登录失败",
        null,
    ),
).first(::runAuth15Filter)
