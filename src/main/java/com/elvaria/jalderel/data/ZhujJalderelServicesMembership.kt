package com.elvaria.jalderel.data

import app.model.TeamPlanInfo
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

// ── 会员页（ZhujUpgrade）用到的套餐与下单 ──

@Suppress("UNCHECKED_CAST")
suspend fun ZhujJalderelServices.loadPlans(): List<TeamPlanInfo> =
    (subscription().getSubscriptionPlans() as List<TeamPlanInfo>?) ?: emptyList()

/** Asks the backend for a payment order string for [cycle] paid by [method] ("alipay" or "wechat"); an error is thrown. */
suspend fun ZhujJalderelServices.createPayOrder(cycle: String, method: String): String {
    val envelope = requireApi().call(HttpMethod.Post, "subscription/pay", JsonElement.serializer()) {
        contentType(ContentType.Application.Json)
        setBody(JsonObject(mapOf("billingCycle" to JsonPrimitive(cycle), "paymentMethod" to JsonPrimitive(method))).toString())
    }
    if (!envelope.isSuccess) throw IllegalStateException(envelope.message ?: envelope.error ?: "下单失败")
    return (envelope.data as? JsonObject)?.get("orderString")?.jsonPrimitive?.content ?: ""
}
