/*
 * Defers the order-status lookup for one fixed tradeNo into a suspend call.
 */
package com.elvaria.jalderel.pages

import app.api.SubscriptionApi

class OrderStatusLambda(
    private val repo: SubscriptionApi,
    private val tradeNo: String,
) {
    suspend fun invoke(): Any? = repo.getSubscriptionOrderStatus(tradeNo)
}
