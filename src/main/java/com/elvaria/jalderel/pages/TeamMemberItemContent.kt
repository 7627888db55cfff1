package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import kotlinx.coroutines.CoroutineScope
import app.model.TeamDetail
import app.model.TeamMemberRow
import app.model.TeamSeatPool

/** Item content for the team member list: one [TeamMemberCard] per member. */
fun TeamMemberItemContent(
    items: List<*>,
    isOwner: Boolean,
    d: TeamDetail,
    otherOwned: List<*>,
    activePools: List<TeamSeatPool>,
    scope: CoroutineScope,
    toast: MutableState<String>,
    assignPlanId: MutableState<String>,
    assignTarget: MutableState<TeamMemberRow?>,
    revokeTarget: MutableState<TeamMemberRow?>,
    moveToTeamId: MutableState<String>,
    moveTarget: MutableState<TeamMemberRow?>,
    removeTarget: MutableState<TeamMemberRow?>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val m = items[index] as TeamMemberRow
    val showAdmin = isOwner && otherOwned.isNotEmpty() && m.userId != d.ownerId
    TeamMemberCard(
        member = m,
        isOwner = isOwner,
        ownerId = d.ownerId,
        showAdminActions = showAdmin,
        onAssign = remember(activePools, scope, m) { ZhujTeamDetailMemberAction(activePools, m, scope, toast, assignPlanId, assignTarget) },
        onRevoke = remember(m, scope) { ZhujTeamDetailRevokeAction(m, scope, revokeTarget) },
        onMove = remember(m, scope) { MoveMemberAction(m, scope, moveToTeamId, moveTarget) },
        onRemove = remember(m, scope) { RemoveMemberAction(m, scope, removeTarget) },
    )
}
