/*
 * Renders one pending invitation row in a lazy list. It looks up the invitation by index and marks
 * the card busy while its id matches respondingId. It also passes accept and reject handlers built
 * from the shared response state.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.model.PendingTeamInvitation
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope

internal class TeamInvitesItem(
    private val items: List<PendingTeamInvitation>,
    private val respondingId: MutableState<String?>,
    private val respondAccept: MutableState<Boolean>,
    private val ticket: MutableIntState,
    private val respondReject: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val invite = items[index]
        val busy = respondingId.value == invite.id
        // Handlers are remembered per invitation, so recomposition reuses them until the
        // invitation changes.
        val onAccept = remember(invite) { invite.acceptInviteClick(respondingId, respondAccept, ticket) }
        val onReject = remember(invite) { invite.rejectInviteClick(respondingId, respondReject, ticket) }
        TeamInviteCard(invite, busy, onAccept, onReject)
    }
}
