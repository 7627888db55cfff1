/*
 * Serializable prices: three required periods, optional first-month discount.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionPrices(val weekly: Int, val monthly: Int, val yearly: Int, val firstMonthDiscount: Int? = null)
