@file:JvmMultifileClass
@file:JvmName("TeamPagesKt")

package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.model.MyTeamItem
import app.model.TeamDetail
import app.model.TeamMemberRow
import app.model.TeamSeatPool
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.teams
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthField
import com.elvaria.jalderel.ui.AuthInfo
import com.elvaria.jalderel.ui.AuthScrim
import com.elvaria.jalderel.ui.ProjectCard
import com.elvaria.jalderel.ui.ProjectOutline
import com.elvaria.jalderel.ui.ProjectPrimary
import com.elvaria.jalderel.ui.paintJalderelFrame
import com.elvaria.jalderel.ui.zhujClickable
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyColumn
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Shows [message] as the page's toast and repaints. */
internal fun flash(scope: CoroutineScope, toast: MutableState<String>, message: String) {
    toast.value = message
    scope.launch { paintJalderelFrame() }
}

/** Leaves the team page after a quit or disband: [onLeave] when given, else the page closes. */
internal fun leave(onLeave: () -> Unit, nav: ZhujNav, scope: CoroutineScope) {
    onLeave()
    scope.launch { paintJalderelFrame() }
}

/** Runs a team call: (result, null, null) or (null, message, seat-lock days when the server names them). */
internal suspend fun <T> teamCall(block: suspend () -> T): Triple<T?, String?, Int?> {
    val (result, message) = zhujCall(block)
    val lockedDays = message?.let { Regex("锁定.*?(\\d+)\\s*天").find(it)?.groupValues?.get(1)?.toIntOrNull() }
    return Triple(result, message, lockedDays)
}

/** The date part of a server time ("2026-01-05T08:00:00Z" → "2026-01-05"). */
internal fun teamDate(time: String): String = time.substringBefore('T')

@Composable
internal fun TeamChipButton(label: String, primary: Boolean, onClick: () -> Unit) {
    Text(
        label,
        Modifier.clip(RoundedCornerShape(16.dp))
            .background(if (primary) AuthColors.brand else AuthColors.surface2)
            .zhujClickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 7.dp),
        color = if (primary) AuthColors.onBrand else AuthColors.secondary,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

/** One member of the team and the owner's actions on them: seats, move, remove. */
@Composable
internal fun TeamMemberCard(
    member: TeamMemberRow,
    isOwner: Boolean,
    ownerId: String,
    showAdminActions: Boolean,
    onAssign: (() -> Unit)?,
    onRevoke: (() -> Unit)?,
    onMove: (() -> Unit)?,
    onRemove: () -> Unit,
) {
    ProjectCard {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(member.displayName ?: member.phone, Modifier.weight(1f), color = AuthColors.ink, fontSize = 15.sp, fontWeight = FontWeight.Medium)
            val role = if (member.userId == ownerId) "创建者" else "成员"
            val seat = if (member.seat?.status == "active") " · 已分配席位" else ""
            Text(role + seat, color = AuthColors.secondary, fontSize = 13.sp)
        }
        if (isOwner && member.userId != ownerId) {
            Spacer(Modifier.height(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                if (member.seat?.status == "active") {
                    if (onRevoke != null) Text("回收席位", Modifier.zhujClickable(onClick = onRevoke), color = AuthColors.brandInk, fontSize = 14.sp)
                } else if (onAssign != null) {
                    Text("分配席位", Modifier.zhujClickable(onClick = onAssign), color = AuthColors.brandInk, fontSize = 14.sp)
                }
                if (showAdminActions && onMove != null) {
                    Text("更换团队", Modifier.zhujClickable(onClick = onMove), color = AuthColors.brandInk, fontSize = 14.sp)
                }
                Text("移除", Modifier.zhujClickable(onClick = onRemove), color = AuthColors.danger, fontSize = 14.sp)
            }
        }
    }
    Spacer(Modifier.height(10.dp))
}

@Composable
private fun TeamConfirm(title: String, body: String, confirm: String, onConfirm: () -> Unit, onCancel: () -> Unit) {
    AuthScrim {
        Text(title, color = AuthColors.ink, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(12.dp))
        Text(body, color = AuthColors.ink, fontSize = 14.sp)
        Spacer(Modifier.height(16.dp))
        ProjectPrimary(confirm, onClick = onConfirm)
        Spacer(Modifier.height(8.dp))
        ProjectOutline("取消", AuthColors.secondary, onCancel)
    }
}

/**
 * The team's page. The owner invites by phone, removes members, moves them to another own team,
 * assigns or recycles seats of the seat pools, and disbands the team; a member can quit.
 */
@Composable
fun ZhujTeamDetail(teamId: String, appearTick: Int = 0) {
    val nav = rememberZhujNav()
    val scope = rememberCoroutineScope()
    val detail = remember { mutableStateOf<TeamDetail?>(null) }
    val pools = remember { mutableStateOf<List<TeamSeatPool>>(emptyList()) }
    val otherOwned = remember { mutableStateOf<List<MyTeamItem>>(emptyList()) }
    val toast = remember { mutableStateOf("") }
    val ticket = remember { mutableIntStateOf(0) }
    val invitePhone = remember { mutableStateOf("") }
    val inviteError = remember { mutableStateOf("") }
    val showInvite = remember { mutableStateOf(false) }
    val assignPlanId = remember { mutableStateOf("") }
    val assignTarget = remember { mutableStateOf<TeamMemberRow?>(null) }
    val revokeTarget = remember { mutableStateOf<TeamMemberRow?>(null) }
    val moveToTeamId = remember { mutableStateOf("") }
    val moveTarget = remember { mutableStateOf<TeamMemberRow?>(null) }
    val removeTarget = remember { mutableStateOf<TeamMemberRow?>(null) }
    val askQuit = remember { mutableStateOf(false) }
    val quitting = remember { mutableStateOf(false) }
    val showDissolve = remember { mutableStateOf(false) }
    val dissolving = remember { mutableStateOf(false) }
    val onLeave: () -> Unit = remember(nav) { { closeTeamPage(nav) } }

    LaunchedEffect(teamId, appearTick, ticket.intValue) {
        val (d, failure) = zhujCall { fetchTeamDetail(teamId) }
        if (d == null) {
            flash(scope, toast, failure.orEmpty())
            return@LaunchedEffect
        }
        detail.value = d
        if (d.isOwner) {
            zhujCall { fetchPoolInfo() }.first?.let { list -> pools.value = list.filter { !it.expired && it.available > 0 } }
            zhujCall { fetchTeam() }.first?.let { list -> otherOwned.value = list.filter { it.isOwner && it.id != teamId } }
        }
    }

    AuthInfo(toast.value.takeIf { it.isNotBlank() })
    Box(Modifier.fillMaxSize().background(AuthColors.page)) {
        Column(Modifier.fillMaxSize()) {
            ProjectPageHeader("团队管理", { closeTeamPage(nav) })
            val d = detail.value
            if (d != null) {
                LazyColumn(Modifier.fillMaxWidth().weight(1f).padding(horizontal = 16.dp)) {
                    item { TeamInviteSection(d.isOwner, scope, d, invitePhone, inviteError, showInvite) }
                    if (d.viewerSeats.isNotEmpty()) item { Spacer(Modifier.height(12.dp)); ZhujTeamDetailSeatNote(d)(this) }
                    item { Spacer(Modifier.height(12.dp)); ZhujTeamDetailMembersHeader(d)(this); Spacer(Modifier.height(8.dp)) }
                    val members = d.members
                    items(members.size, key = { members[it].userId }) { index ->
                        val m = members[index]
                        TeamMemberCard(
                            member = m,
                            isOwner = d.isOwner,
                            ownerId = d.ownerId,
                            showAdminActions = otherOwned.value.isNotEmpty(),
                            onAssign = ZhujTeamDetailMemberAction(pools.value, m, scope, toast, assignPlanId, assignTarget),
                            onRevoke = m.seat?.planId?.let { ZhujTeamDetailRevokeAction(m, scope, revokeTarget) },
                            onMove = MoveMemberAction(m, scope, moveToTeamId, moveTarget),
                            onRemove = RemoveMemberAction(m, scope, removeTarget),
                        )
                    }
                    item {
                        if (d.isOwner) {
                            Spacer(Modifier.height(8.dp))
                            ProjectOutline("解散团队", AuthColors.danger) { showDissolve.value = true }
                        } else {
                            TeamQuitSection(scope, askQuit, quitting)
                        }
                        Spacer(Modifier.height(24.dp))
                    }
                }
            }
        }
        if (showInvite.value) {
            AuthScrim {
                Text("邀请成员", color = AuthColors.ink, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(12.dp))
                AuthField("对方手机号", invitePhone.value, { invitePhone.value = it }, maxLength = 11)
                if (inviteError.value.isNotBlank()) {
                    Spacer(Modifier.height(8.dp))
                    Text(inviteError.value, color = AuthColors.danger, fontSize = 13.sp)
                }
                Spacer(Modifier.height(16.dp))
                ProjectPrimary("发送邀请") {
                    scope.launch {
                        val (_, failure) = zhujCall { ZhujJalderelServices.teams().inviteMember(teamId, invitePhone.value) }
                        if (failure != null) {
                            inviteError.value = failure
                        } else {
                            showInvite.value = false
                            flash(scope, toast, "邀请已发送")
                        }
                    }
                }
                Spacer(Modifier.height(8.dp))
                ProjectOutline("取消", AuthColors.secondary) { showInvite.value = false }
            }
        }
        val removing = removeTarget.value
        if (removing != null) {
            TeamConfirm("移除成员", "确定把「${removing.displayName ?: removing.phone}」移出团队吗？", "移除", {
                removeTarget.value = null
                scope.launch { removeMemberFromTeam(teamId, removing, scope, toast, ticket) }
            }) { removeTarget.value = null }
        }
        val assigning = assignTarget.value
        if (assigning != null) {
            TeamConfirm("分配席位", "给「${assigning.displayName ?: assigning.phone}」分配一个会员席位？", "分配", {
                assignTarget.value = null
                scope.launch {
                    val (_, failure, _) = teamCall { ZhujJalderelServices.teams().assignSeats(assignPlanId.value, assigning.userId) }
                    flash(scope, toast, failure ?: "席位已分配")
                    ticket.intValue += 1
                }
            }) { assignTarget.value = null }
        }
        val revoking = revokeTarget.value
        if (revoking != null) {
            TeamConfirm("回收席位", "回收「${revoking.displayName ?: revoking.phone}」的会员席位？", "回收", {
                revokeTarget.value = null
                scope.launch {
                    val (_, failure, lockedDays) = teamCall { ZhujJalderelServices.teams().recycleSeat(revoking.seat?.planId.orEmpty(), revoking.userId) }
                    flash(scope, toast, failure?.let { if (lockedDays != null) "$it（席位锁定剩余 $lockedDays 天）" else it } ?: "席位已回收")
                    ticket.intValue += 1
                }
            }) { revokeTarget.value = null }
        }
        val moving = moveTarget.value
        if (moving != null) {
            AuthScrim {
                Text("更换团队", color = AuthColors.ink, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(12.dp))
                for (team in otherOwned.value) {
                    Text(
                        team.name + if (team.id == moveToTeamId.value) "（已选）" else "",
                        Modifier.fillMaxWidth().zhujClickable { moveToTeamId.value = team.id }.padding(vertical = 10.dp),
                        color = if (team.id == moveToTeamId.value) AuthColors.brandInk else AuthColors.ink,
                        fontSize = 16.sp,
                    )
                }
                Spacer(Modifier.height(12.dp))
                ProjectPrimary("移动", moveToTeamId.value.isNotBlank()) {
                    moveTarget.value = null
                    scope.launch {
                        val (_, failure) = zhujCall { ZhujJalderelServices.teams().moveMember(teamId, moving.userId, moveToTeamId.value) }
                        flash(scope, toast, failure ?: "成员已移到新团队")
                        ticket.intValue += 1
                    }
                }
                Spacer(Modifier.height(8.dp))
                ProjectOutline("取消", AuthColors.secondary) { moveTarget.value = null }
            }
        }
        if (askQuit.value) {
            TeamConfirm("退出团队", "退出后不再占用团队席位，个人数据保留。", "退出", {
                askQuit.value = false
                quitting.value = true
                scope.launch { quitTeam(teamId, quitting, scope, toast, onLeave, nav) }
            }) { askQuit.value = false }
        }
        if (showDissolve.value) {
            TeamConfirm("解散团队", "解散后成员将离开团队，席位一并回收。", if (dissolving.value) "解散中…" else "解散", {
                if (!dissolving.value) {
                    dissolving.value = true
                    scope.launch { dissolveTeam(teamId, dissolving, showDissolve, scope, toast, onLeave, nav) }
                }
            }) { showDissolve.value = false }
        }
    }
}

/** Closes the team page. */
fun closeTeamPage(nav: ZhujNav): Any = nav.close()
