/*
 * Team seat record; missing keys decode to empty strings, zero, or null for teamId.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class ViewerTeamSeat(
    val planId: String = "",
    val tier: String = "",
    val teamId: String? = null,
    val expiresAt: String = "",
    val lockRemainingDays: Int = 0,
)
