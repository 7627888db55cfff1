/*
 * Collects the flow that BitmapLoadContinuation drives for this code and returns its first state
 * that is not a SharedStateHolder; if no such state comes, first throws NoSuchElementException.
 */
package com.elvaria.jalderel.pages

import app.animation.BitmapLoadContinuation
import app.api.AuthClient
import app.api.RequestLambda
import app.api.SharedStateHolder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

internal suspend fun consumePendingWechatIfAny3(repo: AuthClient, code: String): Any? = flow(
    BitmapLoadContinuation(
        RequestLambda(repo, code, null, 1),
        repo,
        "微信登录失败",
        null,
    ),
).first { state ->
    state !is SharedStateHolder
}
