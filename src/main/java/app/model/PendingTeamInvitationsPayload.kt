/*
 * Serializable wrapper whose invitations list defaults to empty when the key is absent.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class PendingTeamInvitationsPayload(
    val invitations: List<PendingTeamInvitation> = emptyList(),
) {
    companion object {
    }
}
