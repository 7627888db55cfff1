/*
 * Defers the subscription info request into an untyped suspend call.
 */
package com.elvaria.jalderel.pages

import app.api.SubscriptionApi

class SubscriptionInfoLambda(private val repo: SubscriptionApi) {
    suspend fun invoke(): Any? = repo.getSubscriptionInfo()
}
