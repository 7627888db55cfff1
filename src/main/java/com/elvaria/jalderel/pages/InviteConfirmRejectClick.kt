/*
 * On tap, stores the invite so a rejection can be confirmed first, unless another invite is being
 * processed.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.model.PendingInvite

internal class InviteConfirmRejectClick(
    private val invite: PendingInvite,
    private val processingId: MutableState<String>,
    private val confirmReject: MutableState<PendingInvite?>,
) : () -> Unit {
    override fun invoke() {
        if (processingId.value.isBlank()) confirmReject.value = invite
    }
}
