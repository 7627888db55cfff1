/*
 * Makes the same fetchSubscriptionInfo call as loadSubscriptionInfo, returning its result untyped.
 */
package com.elvaria.jalderel.pages

import app.api.SubscriptionApi

internal suspend fun refreshSubscriptionInfo(

    repo: SubscriptionApi

): Any? {

    val service = repo
    return service.fetchSubscriptionInfo()
}
