/*
 * Passes straight through to getSubscriptionPlans on the given repository, returning Any?.
 */
package com.elvaria.jalderel.pages

import app.api.SubscriptionApi

internal suspend fun loadSubscriptionPlans(

    repo: SubscriptionApi

): Any? {

    val service = repo
    return service.getSubscriptionPlans()
}
