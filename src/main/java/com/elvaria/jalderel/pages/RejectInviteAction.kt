/*
 * Turns a tap on a team invitation into shared state for rejecting it and, separately, sends an
 * invite rejection to the invite service. The click class only records the invitation and bumps a
 * counter; rejectInviteAction is the suspend call that reaches the service.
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

internal class RejectInviteAction(
    private val inv: PendingTeamInvitation,
    respondingIdDelegate: MutableState<String>,
    respondRejectDelegate: MutableState<PendingTeamInvitation?>,
    ticketDelegate: MutableIntState,
) : () -> Unit {
    private val respondingId: String by respondingIdDelegate
    private var respondReject: PendingTeamInvitation? by respondRejectDelegate
    private var respondTicket: Int by ticketDelegate

    override fun invoke() {
        // A non-blank responding id blocks the tap and changes nothing.
        if (!respondingId.isBlank()) return
        respondReject = inv
        respondTicket = respondTicket + 1
    }
}

internal suspend fun rejectInviteAction(rejecting: PendingInvite) {
    val inviteService = ZhujJalderelServices.invites()
    inviteService.rejectInvite(rejecting)
}
