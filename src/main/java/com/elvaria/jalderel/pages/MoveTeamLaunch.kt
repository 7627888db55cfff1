/*
 * Sends the move request inside scope, holding moving true until the service call returns; on
 * success it clears moveTarget, flashes a message naming the destination and bumps ticket,
 * otherwise it flashes err.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.teams
import com.elvaria.jalderel.data.zhujCall
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.model.MyTeamItem
import app.model.TeamMemberRow

/** 将成员移至自己创建的其他团队；成功后提示并刷新，失败时提示错误信息。 */
internal fun startMoveTeam(
    otherOwned: List<MyTeamItem>,
    target: TeamMemberRow,
    teamId: String,
    moveToTeamId: MutableState<String>,
    moving: MutableState<Boolean>,
    moveTarget: MutableState<TeamMemberRow?>,
    scope: CoroutineScope,
    toast: MutableState<String>,
    ticket: MutableIntState,
) {
    // Set before launch so the flag is already true when this returns.
    moving.value = true
    scope.launch {
        val (_, err) = zhujCall {
            ZhujJalderelServices.teams().moveMember(teamId, target.userId, moveToTeamId.value)
        }
        moving.value = false
        if (err == null) {
            // Looks up the name by moveToTeamId; an unknown id yields an empty name.
            val tname = otherOwned.find { it.id == moveToTeamId.value }?.name ?: ""
            moveTarget.value = null
            flash(
                scope,
                toast,
                "已将 ${target.displayName?.takeIf { !it.isNullOrBlank() } ?: "成员"} 移至「$tname」，席位权益不变",
            )
            // Only success changes ticket.
            ticket.value += 1
        } else {
            flash(scope, toast, err)
        }
    }
}
