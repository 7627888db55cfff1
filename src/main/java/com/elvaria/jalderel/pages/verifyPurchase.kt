/*
 * Derives plan type and tier from the team and upgrade flags, then sends them with the receipt for
 * Apple verification.
 */
package com.elvaria.jalderel.pages

import app.api.SubscriptionApi

private suspend fun verifyPurchase(
    repo: SubscriptionApi,
    transactionId: String, jws: String,
    isTeamPurchase: Boolean,
    purchaseUpgradePlanId: String?,
    purchaseTier: String?,
): Any? {
    val planType = when {
        !isTeamPurchase                -> null
        purchaseUpgradePlanId != null  -> "team_plan_upgrade"
        else                           -> "team_plan"
    }
    // Personal purchases send a null tier even when one is passed.
    val tier = if (isTeamPurchase) purchaseTier else null
    return repo.verifyAppleReceipt(transactionId, jws, planType, tier, purchaseUpgradePlanId)
}
