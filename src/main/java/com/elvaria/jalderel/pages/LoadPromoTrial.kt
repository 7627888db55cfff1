/*
 * Passes straight through to getPromoTrial on the given repository, returning Any?.
 */
package com.elvaria.jalderel.pages

import app.api.SubscriptionApi

internal suspend fun loadPromoTrial(

    repo: SubscriptionApi

): Any? {

    val service = repo
    return service.getPromoTrial()
}
