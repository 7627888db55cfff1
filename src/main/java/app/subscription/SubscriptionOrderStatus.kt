/*
 * Serializable order status holding an optional status and trade number.
 */
package app.subscription

@kotlinx.serialization.Serializable
data class SubscriptionOrderStatus(
    val status: String? = null,
    val tradeNo: String? = null
)
