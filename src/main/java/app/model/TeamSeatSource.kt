/*
 * Serializable seat record; every field has a default, so absent keys never fail decoding.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class TeamSeatSource(
    val planTier: String = "",
    val seats: Int = 0,
    val teamId: String? = null,
    val expiresAt: String? = null,
    val isOwnerSeat: Boolean = false
)
