/*
 * Serializable holder for team plans, which default to an empty list.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionPlansData(
    val teamPlans: List<TeamPlanInfo> = emptyList()
)
