/*
 * Passes straight through to fetchSubscriptionInfo on the given repository, returning Any?.
 */
package com.elvaria.jalderel.pages

import app.api.SubscriptionApi

internal suspend fun loadSubscriptionInfo(

    repo: SubscriptionApi

): Any? {

    val service = repo
    return service.fetchSubscriptionInfo()
}
