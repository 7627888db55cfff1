/*
 * Loads pending invites from the service given by ZhujJalderelServices.invites() and returns that
 * list directly.
 */
package com.elvaria.jalderel.pages

import app.model.PendingInvite
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.invites

internal suspend fun fetchInvitesAction(): List<PendingInvite> {
    val inviteService = ZhujJalderelServices.invites()
    return inviteService.fetchInvites()
}
