package com.elvaria.jalderel.data

import api.ApiResult
import app.api.ErrorResult
import app.api.Success
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpMethod
import kotlinx.serialization.KSerializer

// ── 会员页（ZhujUpgrade）下单 ──

/**
 * Asks the backend for a payment order whose body [body] builds (PaySubscriptionBody, or a team
 * plan's ApiRequestBuilder case 9/10); answers the pay parameters, or the refusal's message.
 */
suspend fun <T> ZhujJalderelServices.createPayOrder(serializer: KSerializer<T>, body: HttpRequestBuilder.() -> Unit): ApiResult<T> {
    val envelope = requireApi().call(HttpMethod.Post, "subscription/pay", serializer, body)
    val data = envelope.data
    return if (envelope.isSuccess && data != null) Success(data) else ErrorResult(envelope.message ?: envelope.error ?: "下单失败")
}
