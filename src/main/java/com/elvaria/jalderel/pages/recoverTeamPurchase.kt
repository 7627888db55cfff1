package com.elvaria.jalderel.pages

import app.api.SubscriptionApi
import model.TeamPurchaseRecovery

/** Re-verifies an interrupted team purchase from its saved recovery context. */
private suspend fun recoverTeamPurchase(
    repo: SubscriptionApi,
    purchase: TeamPurchaseRecovery,
): Any? {
    // An invalid context fails here before any verification request is sent.
    if (!purchase.isValid) {
        throw IllegalArgumentException("Invalid team purchase recovery context")
    }
    // Forward all 5 fields including tier
    return repo.verifyAppleReceipt(
        purchase.transactionId,
        purchase.jws,
        purchase.planType,
        purchase.tier,
        purchase.upgradePlanId,
    )
}
