/*
 * Tier, seats and yearly price are required. Monthly and quarterly prices may be null, and cycles
 * and subject default to empty.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class TeamPlanInfo(
    val tier: String,
    val seats: Int,
    val yearlyPrice: Int,
    val monthlyPrice: Int? = null,
    val quarterlyPrice: Int? = null,
    val availableCycles: List<String> = emptyList(),
    val subject: String = "",
)
