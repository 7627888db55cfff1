/*
 * Weekly, monthly and yearly price integers, each with a default when not supplied.
 */
package com.elvaria.app.data.model

data class SubscriptionPrices(
    val weekly: Int = 1990,
    val monthly: Int = 6990,
    val yearly: Int = 69990
)
