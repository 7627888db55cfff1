/*
 * Models one past order record read from JSON, with each field bound to the key named in its
 * annotation.
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * amount is a plain Int and createdAt a raw String; no parsing or conversion happens here.
 */
data class OrderHistory(
    @SerializedName("outTradeNo") val outTradeNo: String,
    @SerializedName("amount") val amount: Int,
    @SerializedName("billingCycle") val billingCycle: String,
    @SerializedName("platform") val platform: String,
    @SerializedName("paymentMethod") val paymentMethod: String,
    @SerializedName("createdAt") val createdAt: String,
)
