/*
 * Fetches the pending team invitations from the teams service's queryInvites and returns that list
 * as is.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.teams
import app.model.PendingTeamInvitation

internal suspend fun loadInvites(): List<PendingTeamInvitation> {
    return ZhujJalderelServices.teams().queryInvites()
}
