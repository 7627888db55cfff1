/*
 * Renders one pending invite card per lazy-list index, followed by a 10 dp spacer. The shared
 * processing id and action states decide whether this card shows as busy and with which action
 * label. The accept and reject handlers are remembered per invite and get the same states, so a
 * click on one card changes how every card is shown.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import app.model.PendingInvite

class InvitesItemContent(
    private val items: List<PendingInvite>,
    private val processingId: MutableState<String>,
    private val processingAction: MutableState<String>,
    private val accept: MutableState<PendingInvite?>,
    private val ticket: MutableIntState,
    private val confirmReject: MutableState<PendingInvite?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val invite = items[index]
        val processingId by processingId
        val processingAction by processingAction
        // A blank processing id means nothing is busy, so an invite with a blank targetKey never
        // counts as processing.
        val isProcessing = processingId.isNotBlank() && processingId == invite.targetKey
        // Only the invite being processed gets the action text; every other card gets an empty
        // string.
        val action = if (processingId == invite.targetKey) processingAction else ""
        val onAccept =
            remember(invite) {
                // this.processingId and this.processingAction are the state fields, not the
                // delegated local values above, so the handler can write them.
                InviteAcceptClick(invite, this.processingId, this.processingAction, accept, ticket)
            }
        val onReject =
            remember(invite) {
                InviteConfirmRejectClick(invite, this.processingId, confirmReject)
            }
        InviteCard(invite, isProcessing, action, onAccept, onReject)
        Spacer(Modifier.height(10.dp))
    }
}
