package app.api

import network.ApiCalls
import app.model.LoginRequest
import app.subscription.ApiClient

/**
 * 登录与吊销令牌的请求调用。
 */

suspend fun requestLogin(client: ApiClient, body: LoginRequest): app.auth.TokenResponse =
    ApiCalls.login(client, body)

/**
 * Returns the revoke result as Any?, with no type imposed on it.
 */
suspend fun requestRevoke(client: ApiClient, token: String): Any? =
    ApiCalls.revokeToken(client, token)
