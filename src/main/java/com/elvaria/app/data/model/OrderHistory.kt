package com.elvaria.app.data.model

import d6.b_2

/**
 * Every field is required here with no default, unlike the other models, whose fields all have
 * defaults.
 */
data class OrderHistory(
    @b_2("outTradeNo") val outTradeNo: String,
    @b_2("amount") val amount: Int,
    @b_2("billingCycle") val billingCycle: String,
    @b_2("platform") val platform: String,
    @b_2("paymentMethod") val paymentMethod: String,
    @b_2("createdAt") val createdAt: String,
)
