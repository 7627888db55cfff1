package com.elvaria.jalderel.pages

import app.model.PendingInvite
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.invites

/**
 * Looks up the invite service on each call, then accepts this invite.
 */
internal suspend fun acceptInviteAction(accepting: PendingInvite) {
    val inviteService = ZhujJalderelServices.invites()
    inviteService.acceptInvite(accepting)
}
