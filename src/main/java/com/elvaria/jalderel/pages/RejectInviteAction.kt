package com.elvaria.jalderel.pages

import app.model.PendingInvite
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.invites

/**
 * Looks up the invite service on each call, then rejects this invite.
 */
internal suspend fun rejectInviteAction(rejecting: PendingInvite) {
    val inviteService = ZhujJalderelServices.invites()
    inviteService.rejectInvite(rejecting)
}
