package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import api.PurchaseInProgress
import api.PurchaseOutcome
import app.api.SubscriptionApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import app.model.TeamSeatPool

/**
 * Starts the personal, team or team-upgrade purchase flow and returns
 * its first outcome that is not [PurchaseInProgress].
 */
private suspend fun fetchUpgradeOutcome(
    team: Boolean,
    repo: SubscriptionApi,
    isTeamUpgrade: Boolean,
    activePool: TeamSeatPool?,
    effectiveTeamCycle: String,
    billingCycle: MutableState<String>,
    teamTier: MutableState<String>,
): PurchaseOutcome {
    // A team upgrade with no active pool falls through to a new team purchase. Team flows bill on
    // effectiveTeamCycle, while the personal flow reads billingCycle.
    val flow: Flow<PurchaseOutcome> = when {
        // Personal plan
        !team ->
            repo.purchaseFlow(billingCycle = billingCycle.value)
        // Team upgrade of the active pool
        isTeamUpgrade && activePool != null ->
            repo.teamUpgradeFlow(
                teamTier = teamTier.value,
                upgradePlanId = activePool.planId,
                billingCycle = effectiveTeamCycle,
            )
        // New team purchase
        else ->
            repo.teamPurchaseFlow(
                teamTier = teamTier.value,
                billingCycle = effectiveTeamCycle,
            )
    }
    // Suspends past progress events. If the flow ends without a final outcome, first throws
    // NoSuchElementException.
    return flow.first { event -> event !is PurchaseInProgress }
}
