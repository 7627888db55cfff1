/*
 * Pending team invitation; only id is required, and other fields decode to empty strings when
 * absent.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class PendingTeamInvitation(
    val id: String,
    val teamId: String = "",
    val teamName: String = "",
    val expiresAt: String = "",
    val createdAt: String = "",
)
