package com.elvaria.jalderel.pages

import app.animation.BitmapLoadContinuation
import app.api.AuthClient
import app.api.RequestLambda
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * If the flow completes with only SharedStateHolder states, first throws NoSuchElementException.
 */
internal suspend fun runAuth10(repo: AuthClient, code: String): Any? = flow(
    BitmapLoadContinuation(
        RequestLambda(repo, code, null, 1),
        repo,
        "微信登录失败",
        null,
    ),
).first(::runAuth10Filter)
