/*
 * Turns a tap on a team invitation into shared Compose state and, separately, sends an invite to
 * the invite service. The click class only records the invitation and bumps a counter;
 * acceptInviteAction is the suspend call that reaches the service.
 */
package com.elvaria.jalderel.pages

import app.model.PendingInvite
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.invites
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import app.model.PendingTeamInvitation

internal class AcceptInviteAction(
    private val inv: PendingTeamInvitation,
    respondingIdDelegate: MutableState<String>,
    respondAcceptDelegate: MutableState<PendingTeamInvitation?>,
    ticketDelegate: MutableIntState,
) : () -> Unit {
    private val respondingId: String by respondingIdDelegate
    private var respondAccept: PendingTeamInvitation? by respondAcceptDelegate
    private var respondTicket: Int by ticketDelegate

    override fun invoke() {
        // Any non-blank responding id blocks the tap, leaving all state unchanged.
        if (!respondingId.isBlank()) return
        respondAccept = inv
        respondTicket = respondTicket + 1
    }
}

internal suspend fun acceptInviteAction(accepting: PendingInvite) {
    val inviteService = ZhujJalderelServices.invites()
    inviteService.acceptInvite(accepting)
}
