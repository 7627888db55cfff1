/*
 * Thin suspend wrappers that forward login and token revocation to ApiClient and return its
 * results unchanged.
 */
package app.api

import app.model.LoginRequest
import app.model.LoginResponse
import app.subscription.ApiClient
import app.subscription.ApiEnvelope

/**
 * 登录与吊销令牌的请求调用。
 */

suspend fun requestLogin(client: ApiClient, body: LoginRequest): ApiEnvelope<LoginResponse> =
    client.login(body)

suspend fun requestRevoke(client: ApiClient, token: String): Any? =
    client.logout(token)
