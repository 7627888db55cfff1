package com.elvaria.jalderel.data

import api.ApiResult
import app.api.ErrorResult
import app.api.Success
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// ── 会员页（ZhujUpgrade）下单 ──

/**
 * Asks the backend for a payment order of [fields] (billingCycle and paymentMethod, and for a team
 * plan orderType and teamTier); answers the pay parameters, or the refusal's message.
 */
suspend fun <T> ZhujJalderelServices.createPayOrder(fields: Map<String, String>, serializer: KSerializer<T>): ApiResult<T> {
    val envelope = requireApi().call(HttpMethod.Post, "subscription/pay", serializer) {
        contentType(ContentType.Application.Json)
        setBody(JsonObject(fields.mapValues { JsonPrimitive(it.value) }).toString())
    }
    val data = envelope.data
    return if (envelope.isSuccess && data != null) Success(data) else ErrorResult(envelope.message ?: envelope.error ?: "下单失败")
}
