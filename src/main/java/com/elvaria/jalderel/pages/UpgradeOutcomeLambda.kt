/*
 * Picks one payment or upgrade flow from the flags, runs it, and returns its first outcome that is
 * not a SharedStateHolder. billingCycle and teamTier are read once when invoke starts.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.api.AlipayPaymentFlow
import app.api.ResumeBase
import app.api.SubscriptionApi
import app.api.TeamPlanPaymentFlow
import app.api.TeamPlanUpgradeFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import app.model.TeamSeatPool

class UpgradeOutcomeLambda(
    private val team: Boolean,
    private val repo: SubscriptionApi,
    private val isTeamUpgrade: Boolean,
    private val activePool: TeamSeatPool?,
    private val effectiveTeamCycle: String,
    private val billingCycle: MutableState<String>,
    private val teamTier: MutableState<String>,
) {
    suspend fun invoke(): Any? {
        val outcomeFlow: Flow<ResumeBase> = if (!team) {
            flow(AlipayPaymentFlow(null, repo, billingCycle.value, 0))
        } else if (isTeamUpgrade && activePool != null) {
            flow(
                TeamPlanUpgradeFlow(
                    null,
                    repo,
                    teamTier.value,
                    activePool.id,
                    effectiveTeamCycle,
                    0
                )
            )
        } else {
            flow(TeamPlanPaymentFlow(null, repo, teamTier.value, effectiveTeamCycle, 0))
        }
        // first suspends until a matching outcome arrives. It throws NoSuchElementException if the
        // flow completes without one.
        return outcomeFlow.first(UpgradeOutcomeFilter())
    }
}
