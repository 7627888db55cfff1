/*
 * Claims the promotional trial through the subscription API, returning its untyped result.
 */
package com.elvaria.jalderel.pages

import app.api.SubscriptionApi

private suspend fun runPromoTrialClaim(repo: SubscriptionApi): Any? {
    return repo.claimPromoTrial()
}
