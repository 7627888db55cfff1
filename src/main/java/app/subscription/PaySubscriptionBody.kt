/*
 * Serializable request body with billing cycle, platform and payment method, all required strings.
 */
package app.subscription

import kotlinx.serialization.Serializable

@Serializable
data class PaySubscriptionBody(
    val billingCycle:   String,
    val platform:       String,
    val paymentMethod:  String,
)
