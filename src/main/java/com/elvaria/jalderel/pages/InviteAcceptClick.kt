/*
 * Starts an invite acceptance on tap, unless another invite is already being processed.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.model.PendingInvite

internal class InviteAcceptClick(
    private val invite: PendingInvite,
    private val processingId: MutableState<String>,
    private val processingAction: MutableState<String>,
    private val accept: MutableState<PendingInvite?>,
    private val ticket: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // Only a blank processing id lets the tap through; setting it to the invite's targetKey
        // blocks further taps, and the counter rises by one.
        if (processingId.value.isBlank()) {
            processingId.value = invite.targetKey
            processingAction.value = "accept"
            accept.value = invite
            ticket.intValue += 1
        }
    }
}
