/*
 * Removes victim from a team via removeMember and flashes a notice, and on success it also bumps
 * ticket.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.teams
import kotlinx.coroutines.CoroutineScope
import app.model.TeamMemberRow

/** 移除成员：[teams]`.removeMember`。成功 toast 并递增 ticket；失败 toast 提示（含席位锁定天数）。 */
internal suspend fun removeMemberFromTeam(
    teamId: String, victim: TeamMemberRow,
    scope: CoroutineScope, toast: MutableState<String>,
    ticket: MutableIntState,
) {
    val (_, msg, lockedDays) = teamCall { ZhujJalderelServices.teams().removeMember(teamId, victim.userId) }
    if (msg == null) {
        flash(scope, toast, "成员已移除")
        // Only success increments ticket, for example from 3 to 4.
        ticket.intValue = ticket.intValue + 1
    } else {
        // With lockedDays 5 the message gains a suffix giving 5 remaining seat-lock days, and a
        // null value leaves msg unchanged.
        val hint = if (lockedDays != null) msg + "（席位锁定剩余 $lockedDays 天）" else msg
        flash(scope, toast, hint)
    }
}
