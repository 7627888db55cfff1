/*
 * Serializable payment order record whose six fields are all required, with no defaults.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class OrderHistory(
    val outTradeNo: String,
    val amount: Int,
    val billingCycle: String,
    val platform: String,
    val paymentMethod: String,
    val createdAt: String,
)
