package com.elvaria.jalderel.pages

import app.api.AuthClient
import app.api.ResumeBase
import app.api.SharedStateHolder
import app.api.loginApple
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/** Apple login: a blank full name or authorization code is sent as absent; fallback "苹果登录失败". */
internal suspend fun runAppleLogin(
    repo: AuthClient,
    apple: AppleAuthOutcome,
    code: String,
): Any? = flow<ResumeBase> {
    emit(SharedStateHolder.INSTANCE)
    emit(
        repo.loginApple(
            code,
            if (apple.fullName.isBlank()) null else apple.fullName,
            if (apple.authorizationCode.isBlank()) null else apple.authorizationCode,
        ) as ResumeBase,
    )
}.first(::runAppleLoginFilter)
