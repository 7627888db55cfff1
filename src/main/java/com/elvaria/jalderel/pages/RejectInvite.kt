/*
 * Declines a pending invitation with the same operateInvite call used for accepting, but passing
 * false instead of true.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.teams
import app.model.PendingTeamInvitation

internal suspend fun rejectInvite(reject: PendingTeamInvitation) {
    ZhujJalderelServices.teams().operateInvite(reject.id, false)
}
