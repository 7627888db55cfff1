/*
 * Accepts a pending team invitation by sending its id and true to the teams service's
 * operateInvite.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.teams
import app.model.PendingTeamInvitation

internal suspend fun acceptInvite(accept: PendingTeamInvitation) {
    ZhujJalderelServices.teams().operateInvite(accept.id, true)
}
