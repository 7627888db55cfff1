/*
 * Builds the team management page and the pieces it shares with other team screens: buttons,
 * dialogs, the member card and the disband dialog body. ZhujTeamDetail holds all page state in
 * remembered MutableStates and passes them by reference into the dialogs and member rows, which
 * write to them directly. A non-null target or a true flag is what makes a dialog appear. Loading
 * runs in a LaunchedEffect keyed on the team id, appearTick and the ticket counter, so a change to
 * any of them fetches the team again; owners also fetch seat pools and their other teams. Server
 * calls go through zhujCall, and teamCall extends its (result, message) pair with a lock period
 * read from the message.
 */
@file:JvmMultifileClass
@file:JvmName("TeamPagesKt")

package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.model.MyTeamItem
import app.model.TeamDetail
import app.model.TeamMemberRow
import app.model.TeamSeatPool
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.AuthChoiceDialog
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthInfo
import com.elvaria.jalderel.ui.AuthScrim
import com.elvaria.jalderel.ui.ProjectCard
import com.elvaria.jalderel.ui.ProjectOutline
import com.elvaria.jalderel.ui.paintJalderelFrame
import com.elvaria.jalderel.ui.zhujClickable
import androidx.compose.foundation.layout.offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.border
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.width
import com.tencent.kuikly.compose.foundation.lazy.LazyColumn
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.text.style.TextAlign
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/** Shows [message] as the page's toast and repaints. */
internal fun flash(scope: CoroutineScope, toast: MutableState<String>, message: String) {
    // The toast is written before the repaint is launched, so the launched paint runs with the new
    // message already in state.
    toast.value = message
    scope.launch { paintJalderelFrame() }
}

/** Leaves the team page after a quit or disband: [onLeave] when given, else the page closes. */
internal fun leave(onLeave: () -> Unit, nav: ZhujNav, scope: CoroutineScope) {
    // onLeave runs at once, on the calling thread, and only afterwards is the repaint queued on
    // scope.
    onLeave()
    scope.launch { paintJalderelFrame() }
}

/** Runs a team call: (result, null, null) or (null, message, seat-lock days when the server names them). */
internal suspend fun <T> teamCall(block: suspend () -> T): Triple<T?, String?, Int?> {
    // The lazy match takes the first digit run after 锁定 that is followed, after optional spaces,
    // by 天: for "已锁定，剩余 12 天", lockedDays is 12. A null message, a message without 锁定, or no such
    // number gives null, and toIntOrNull turns a digit run too long for Int into null instead of
    // throwing.
    val (result, message) = zhujCall(block)
    val lockedDays = message?.let { Regex("锁定.*?(\\d+)\\s*天").find(it)?.groupValues?.get(1)?.toIntOrNull() }
    return Triple(result, message, lockedDays)
}

/** The date part of a server time ("2026-01-05T08:00:00Z" → "2026-01-05"). */
internal fun teamDate(time: String): String = time.substringBefore('T')

/**
 * A pill-shaped text button: primary uses the brand fill with on-brand text, otherwise the second
 * surface with secondary text. The clip comes before the background and the click, so both follow
 * the rounded shape.
 */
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

/** The filled button of the team dialogs; [danger] paints it in the warning colour. */
@Composable
internal fun TeamDialogFill(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    danger: Boolean = false,
    onClick: () -> Unit,
) {
    // Disabled wins over danger: a disabled button is grey with muted text whatever danger says,
    // while an enabled danger button is white text on the warning fill.
    val fill = if (danger) AuthColors.danger else AuthColors.brand
    Box(
        modifier.height(44.dp).clip(RoundedCornerShape(12.dp))
            .background(if (enabled) fill else AuthColors.surface2)
            .zhujClickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, color = if (!enabled) AuthColors.muted else if (danger) Color.White else AuthColors.onBrand, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    }
}

/** The outlined button of the team dialogs; [danger] paints it in the warning colour. */
@Composable
internal fun TeamDialogOutline(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    danger: Boolean = false,
    onClick: () -> Unit,
) {
    // The text tone, like the border below it, falls back to neutral when disabled, so a disabled
    // danger button loses its warning colour in both.
    val tone = if (!enabled) AuthColors.muted else if (danger) AuthColors.danger else AuthColors.secondary
    Box(
        modifier.height(44.dp).clip(RoundedCornerShape(12.dp))
            .border(1.dp, if (danger && enabled) AuthColors.danger else AuthColors.stroke, RoundedCornerShape(12.dp))
            .zhujClickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, color = tone, fontSize = 15.sp, fontWeight = FontWeight.Medium)
    }
}

/** A team dialog: [title] over the first commit's dialog body. */
@Composable
private fun TeamDialog(title: String, body: @Composable () -> Unit) {
    // The title and body are stacked inside AuthScrim's content with 12 dp between them; the body
    // brings its own buttons.
    AuthScrim {
        Text(title, color = AuthColors.ink, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(12.dp))
        body()
    }
}

// The invite dialog's state, as InviteDialogContent reads and writes it.
internal fun readInvitePhone(state: MutableState<String>): String = state.value
/**
 * The state holds a non-null String, so this returns "" rather than null when there is no error.
 */
internal fun readInviteError(state: MutableState<String>): String? = state.value
internal fun readInviting(state: MutableState<Boolean>): Boolean = state.value
internal fun updateInvitePhone(state: MutableState<String>, value: String) { state.value = value }
internal fun updateInviteError(state: MutableState<String>, value: String) { state.value = value }
internal fun updateInviting(state: MutableState<Boolean>, value: Boolean) { state.value = value }
/**
 * Setting it to false removes the invite dialog, which ZhujTeamDetail composes only while this
 * flag is true.
 */
internal fun updateShowInvite(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/** Labels of the team tiers the plans name; the seat-assign dialog falls back to the tier itself. */
internal val TeamTierLabel: Map<String, String> = mapOf("team5" to "5人团队", "team10" to "10人团队", "team20" to "20人团队")

/** Repaints once the assign dialog is closed. */
internal suspend fun clearAssignFlow() = paintJalderelFrame()

/** One member of the team and the owner's actions on them: seats and move; swipe left to remove. */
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
    // Only an owner can remove a member, and never from the owner's own row; canRemove also gates
    // the swipe, the red strip and the whole action row.
    val canRemove = isOwner && member.userId != ownerId
    // This is 72 dp in pixels at the current density, for example 216 px at density 3.
    // swipeGesture gets half of it (108 px there) and the full width.
    val swipeWidthPx = with(LocalDensity.current) { 72.dp.toPx() }
    // Keyed on userId, so the offset belongs to one member and a card for a different member
    // starts at 0.
    val swipeOffset = remember(member.userId) { mutableFloatStateOf(0f) }
    Box(Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp))) {
        if (canRemove) {
            // The red strip lies under the card, aligned to the end and 72 dp wide, so it shows
            // only as far as the card is shifted left. Tapping it puts the offset back to 0 before
            // onRemove runs.
            Box(Modifier.matchParentSize().background(AuthColors.danger), contentAlignment = Alignment.CenterEnd) {
                Text(
                    "移除",
                    Modifier.width(72.dp).zhujClickable { swipeOffset.floatValue = 0f; onRemove() }.padding(vertical = 12.dp),
                    color = Color.White,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                )
            }
        }
        val swipe = if (canRemove) Modifier.pointerInput(member.userId) { swipeGesture(swipeWidthPx / 2, swipeWidthPx, swipeOffset) } else Modifier
        // The offset is negated, so a positive swipeOffset moves the card left by that many
        // pixels; at 72 dp the whole strip is uncovered.
        Box(Modifier.offset { IntOffset(-swipeOffset.floatValue.roundToInt(), 0) }.then(swipe)) {
            ProjectCard {
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // Only a null displayName falls back to the phone number; a non-null name is
                    // shown as it is.
                    Text(member.displayName ?: member.phone, Modifier.weight(1f), color = AuthColors.ink, fontSize = 15.sp, fontWeight = FontWeight.Medium)
                    val role = if (member.userId == ownerId) "创建者" else "成员"
                    // A seat counts as assigned only when its status is exactly "active"; a
                    // missing seat or any other status adds nothing to the label.
                    val seat = if (member.seat?.status == "active") " · 已分配席位" else ""
                    Text(role + seat, color = AuthColors.secondary, fontSize = 13.sp)
                }
                // The action row needs canRemove plus at least one action, so a non-owner viewer
                // never gets the row and neither does the owner's own card.
                if (canRemove && (onAssign != null || onRevoke != null || showAdminActions)) {
                    Spacer(Modifier.height(8.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                        // An active seat offers only revoke and any other seat state only assign,
                        // so one card never shows both; a null callback hides its link.
                        if (member.seat?.status == "active") {
                            if (onRevoke != null) Text("回收席位", Modifier.zhujClickable(onClick = onRevoke), color = AuthColors.brandInk, fontSize = 14.sp)
                        } else if (onAssign != null) {
                            Text("分配席位", Modifier.zhujClickable(onClick = onAssign), color = AuthColors.brandInk, fontSize = 14.sp)
                        }
                        if (showAdminActions && onMove != null) {
                            Text("更换团队", Modifier.zhujClickable(onClick = onMove), color = AuthColors.brandInk, fontSize = 14.sp)
                        }
                    }
                }
            }
        }
    }
    // The spacer sits outside the card Box, so it separates the cards and is neither clipped nor
    // moved by the swipe.
    Spacer(Modifier.height(10.dp))
}

/**
 * Source form of the first commit's TeamDissolveContent (left out: decompiled composer code), with
 * its texts and rules. Seat holders may go to another own team ("转移并解散", through
 * TransferAndDisbandTeam) or lose their seats ("直接解散"); with no seat holders a plain confirmation.
 */
@Composable
internal fun TeamDissolveBody(
    seatedMembers: List<TeamMemberRow>,
    otherOwned: List<MyTeamItem>,
    scope: CoroutineScope,
    teamId: String,
    onLeave: () -> Unit,
    nav: ZhujNav,
    dissolveTransferId: MutableState<String>,
    dissolving: MutableState<Boolean>,
    showDissolve: MutableState<Boolean>,
    toast: MutableState<String>,
    detail: MutableState<TeamDetail?>,
) {
    // busy disables both dialog buttons and swaps their labels while a transfer or disband is
    // running.
    val busy = dissolving.value
    // Both actions set dissolving before launching, so the buttons are disabled from the next
    // frame on; the launched calls receive dissolving and showDissolve themselves.
    val transfer: () -> Unit = {
        dissolving.value = true
        scope.launch { TransferAndDisbandTeam(teamId, dissolveTransferId, dissolving, showDissolve, scope, toast, onLeave, nav).invoke() }
    }
    val dissolve: () -> Unit = {
        dissolving.value = true
        scope.launch { dissolveTeam(teamId, dissolving, showDissolve, scope, toast, onLeave, nav) }
    }
    if (seatedMembers.isNotEmpty()) {
        Text("以下成员持有会员席位：", color = AuthColors.secondary, fontSize = 13.sp)
        Spacer(Modifier.height(8.dp))
        Column(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(AuthColors.surface2).padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            for (member in seatedMembers) {
                // A null nickname and a blank one both show the placeholder, and the phone number
                // always follows the dot.
                val name = member.displayName?.takeIf { it.isNotBlank() } ?: "未设置昵称"
                Text(name + " · " + member.phone, color = AuthColors.secondary, fontSize = 12.sp)
            }
        }
        // The transfer choice appears only when the owner has another own team; otherwise
        // dissolveTransferId stays "" from the opening click and only the plain disband is
        // enabled.
        if (otherOwned.isNotEmpty()) {
            Spacer(Modifier.height(10.dp))
            Text("转移至", color = AuthColors.secondary, fontSize = 12.sp)
            Spacer(Modifier.height(6.dp))
            // A blank id marks the "no transfer" row as selected; tapping that row writes "" back,
            // which disables the transfer button.
            val none = dissolveTransferId.value.isBlank()
            Row(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp))
                    .border(1.dp, if (none) AuthColors.brand else AuthColors.stroke, RoundedCornerShape(10.dp))
                    .background(if (none) AuthColors.brand.copy(alpha = 0.08f) else AuthColors.surface2)
                    .clickable { dissolveTransferId.value = "" }.padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) { Text("不转移（席位回收）", color = AuthColors.ink, fontSize = 14.sp) }
            for (team in otherOwned) {
                // Selection compares team ids, so at most one team row is highlighted, and
                // choosing one enables the transfer button.
                val selected = dissolveTransferId.value == team.id
                Row(
                    Modifier.padding(top = 6.dp).fillMaxWidth().clip(RoundedCornerShape(10.dp))
                        .border(1.dp, if (selected) AuthColors.brand else AuthColors.stroke, RoundedCornerShape(10.dp))
                        .background(if (selected) AuthColors.brand.copy(alpha = 0.1f) else AuthColors.surface2)
                        .clickable { dissolveTransferId.value = team.id }.padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) { Text(team.name, color = AuthColors.ink, fontSize = 14.sp) }
            }
        }
        Spacer(Modifier.height(10.dp))
        val warn = Color(0xFFFF7A1F)
        Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(warn.copy(alpha = 0.1f)).padding(12.dp)) {
            Text("· 未转移的席位持有成员，席位将被回收，且 15 天内不可再获得您名下任一团队的席位；", color = warn, fontSize = 12.sp)
            Text("· 释放的席位 7 天内不会回到可用席位。", color = warn, fontSize = 12.sp)
        }
        Spacer(Modifier.height(16.dp))
        // Transfer needs a chosen team and no call running; while the "no transfer" row is
        // selected, only 直接解散 can be pressed.
        TeamDialogFill(if (busy) "处理中…" else "转移并解散", Modifier.fillMaxWidth(), !busy && dissolveTransferId.value.isNotBlank(), onClick = transfer)
        Spacer(Modifier.height(8.dp))
        // The positional arguments are enabled = !busy and danger = true, and dissolve is the
        // click handler.
        TeamDialogOutline(if (!busy) "直接解散" else "处理中…", Modifier.fillMaxWidth(), !busy, true, dissolve)
    } else {
        // ZhujTeamDetail composes this dialog only after checking that detail is non-null, which
        // this branch relies on.
        Text("确定解散「" + detail.value!!.name + "」吗？团队成员的个人资料与数据均不受影响。", color = AuthColors.secondary, fontSize = 14.sp)
        Spacer(Modifier.height(16.dp))
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            // Cancel only closes the dialog, and it is disabled while busy, so the dialog cannot
            // be dismissed under a running disband.
            TeamDialogOutline("取消", Modifier.weight(1f), !busy) {
                showDissolve.value = false
                scope.launch { paintJalderelFrame() }
            }
            TeamDialogFill(if (busy) "解散中…" else "解散团队", Modifier.weight(1f), !busy, true, dissolve)
        }
    }
}

/**
 * The team's page. The owner invites by phone, removes members (swipe left), moves them to another
 * own team, assigns or recycles seats of the seat pools, and disbands the team; a member can quit.
 */
@Composable
fun ZhujTeamDetail(teamId: String, appearTick: Int = 0) {
    val nav = rememberZhujNav()
    val scope = rememberCoroutineScope()
    val detail = remember { mutableStateOf<TeamDetail?>(null) }
    val pools = remember { mutableStateOf<List<TeamSeatPool>>(emptyList()) }
    val otherOwned = remember { mutableStateOf<List<MyTeamItem>>(emptyList()) }
    val toast = remember { mutableStateOf("") }
    // Incrementing ticket re-runs the load effect; the counter is handed to the assign, revoke,
    // move and remove flows.
    val ticket = remember { mutableIntStateOf(0) }
    val invitePhone = remember { mutableStateOf("") }
    val inviteError = remember { mutableStateOf("") }
    val showInvite = remember { mutableStateOf(false) }
    val inviting = remember { mutableStateOf(false) }
    val assignPlanId = remember { mutableStateOf("") }
    // Each target field holds the member an open dialog acts on: non-null opens that dialog and
    // null closes it.
    val assignTarget = remember { mutableStateOf<TeamMemberRow?>(null) }
    val assigning = remember { mutableStateOf(false) }
    val revokeTarget = remember { mutableStateOf<TeamMemberRow?>(null) }
    val revoking = remember { mutableStateOf(false) }
    val moveToTeamId = remember { mutableStateOf("") }
    val moveTarget = remember { mutableStateOf<TeamMemberRow?>(null) }
    val moving = remember { mutableStateOf(false) }
    val removeTarget = remember { mutableStateOf<TeamMemberRow?>(null) }
    val askQuit = remember { mutableStateOf(false) }
    val quitting = remember { mutableStateOf(false) }
    val showDissolve = remember { mutableStateOf(false) }
    val dissolving = remember { mutableStateOf(false) }
    val dissolveTransferId = remember { mutableStateOf("") }
    // remember(nav) keeps one onLeave lambda per nav instance, so the children that receive it get
    // a stable reference across recompositions.
    val onLeave: () -> Unit = remember(nav) { { closeTeamPage(nav) } }

    // A new value for any key cancels the load in progress and starts it again.
    LaunchedEffect(teamId, appearTick, ticket.intValue) {
        val (d, failure) = zhujCall { fetchTeamDetail(teamId) }
        // On failure the toast shows the server message, or "" when there is none; the detail,
        // pools and teams loaded earlier stay on screen.
        if (d == null) {
            flash(scope, toast, failure.orEmpty())
            return@LaunchedEffect
        }
        detail.value = d
        // Only owners fetch pools and other teams, and each list is replaced only when its call
        // succeeds, so a failed fetch keeps the previous list.
        if (d.isOwner) {
            zhujCall { fetchPoolInfo() }.first?.let { pools.value = it }
            // Other teams are those the viewer owns, minus this one: owning A, B and this team C
            // gives [A, B]. They feed the move dialog and the disband transfer.
            zhujCall { fetchTeam() }.first?.let { list -> otherOwned.value = list.filter { it.isOwner && it.id != teamId } }
        }
    }

    AuthInfo(toast.value.takeIf { it.isNotBlank() })
    Box(Modifier.fillMaxSize().background(AuthColors.page)) {
        Column(Modifier.fillMaxSize()) {
            ProjectPageHeader("团队管理", { closeTeamPage(nav) })
            val d = detail.value
            if (d != null) {
                // A pool is usable for a seat when it is not expired and has at least one free
                // seat; the assign dialog below filters the same way.
                val activePools = pools.value.filter { !it.expired && it.available > 0 }
                LazyColumn(Modifier.fillMaxWidth().weight(1f).padding(horizontal = 16.dp)) {
                    item { TeamInviteSection(d.isOwner, scope, d, invitePhone, inviteError, showInvite) }
                    if (d.viewerSeats.isNotEmpty()) item { Spacer(Modifier.height(12.dp)); ZhujTeamDetailSeatNote(d)(this) }
                    item { Spacer(Modifier.height(12.dp)); ZhujTeamDetailMembersHeader(d)(this); Spacer(Modifier.height(4.dp)) }
                    item { with(TeamMemberHint(d.isOwner)) { Content() }; Spacer(Modifier.height(8.dp)) }
                    val members = d.members
                    val memberItem = TeamMemberItemContent(
                        members, d.isOwner, d, otherOwned.value, activePools, scope, toast,
                        assignPlanId, assignTarget, revokeTarget, moveToTeamId, moveTarget, removeTarget,
                    )
                    // Items are keyed by userId, the same key TeamMemberCard uses to remember each
                    // swipe offset.
                    items(members.size, key = { members[it].userId }) { memberItem(this, it) }
                    if (d.isOwner) {
                        item { Spacer(Modifier.height(8.dp)); ComposableSingletonsTeamPagesKt.lambda_5(this); Spacer(Modifier.height(8.dp)) }
                        // The upgrade item is tested against all pools, not only the active ones,
                        // so it shows only when the owner has no pool at all, expired ones
                        // included.
                        if (pools.value.isEmpty()) item { ZhujTeamDetailUpgradeItem(nav)(this) }
                    }
                    item {
                        if (d.isOwner) {
                            Spacer(Modifier.height(16.dp))
                            ProjectOutline("解散团队", AuthColors.danger) {
                                // The transfer choice is reset each time the dialog opens, so it
                                // always starts on "no transfer".
                                dissolveTransferId.value = ""
                                showDissolve.value = true
                            }
                        } else {
                            TeamQuitSection(scope, askQuit, quitting)
                        }
                        Spacer(Modifier.height(24.dp))
                    }
                }
            }
        }
        // The dialogs are composed after the Column inside the same Box, so they draw above the
        // page content.
        if (showInvite.value) {
            TeamDialog("邀请成员") { InviteDialogContent(invitePhone, inviteError, scope, teamId, inviting, showInvite, toast).Content() }
        }
        assignTarget.value?.let { target ->
            TeamDialog("分配席位") {
                // The pools are filtered again here because activePools exists only inside the
                // loaded branch of the Column.
                ZhujTeamDetailAssignContent(target, pools.value.filter { !it.expired && it.available > 0 }, assignPlanId, scope, assigning, assignTarget, toast, ticket).Render()
            }
        }
        revokeTarget.value?.let { target ->
            TeamDialog("回收席位") { RevokeSeatContent(target, scope, revoking, revokeTarget, toast, ticket) }
        }
        moveTarget.value?.let { target ->
            TeamDialog("更换团队") {
                ZhujTeamDetailOwnedTeams(target, otherOwned.value, scope, teamId, moveToTeamId, moving, moveTarget, toast, ticket)
                Spacer(Modifier.height(8.dp))
                // Cancel is disabled while a move is running, so the dialog cannot close while the
                // move is in progress.
                TeamDialogOutline("取消", Modifier.fillMaxWidth(), enabled = !moving.value) { moveTarget.value = null }
            }
        }
        // The target is copied to a local so the launched removal still has the member after
        // removeTarget is cleared.
        val removing = removeTarget.value
        if (removing != null) {
            // No first-commit body asks this for a team; the wording is that of the project members' RemoveMemberContent.
            AuthChoiceDialog(
                "\u786e\u8ba4\u79fb\u9664", "\u786e\u5b9a\u8981\u79fb\u9664\u6210\u5458\u300c${removing.displayName ?: removing.phone}\u300d\u5417\uff1f",
                "\u79fb\u9664", {
                    // The dialog closes before the removal is launched, and the removal receives
                    // toast and ticket for its outcome.
                    removeTarget.value = null
                    scope.launch { removeMemberFromTeam(teamId, removing, scope, toast, ticket) }
                }, onDismiss = { removeTarget.value = null }, confirmColor = AuthColors.danger,
            )
        }
        if (askQuit.value) {
            AuthChoiceDialog("退出团队", "退出后不再占用团队席位，个人数据保留。", "退出", {
                // Confirming closes the question and sets quitting before quitTeam is launched
                // with that flag.
                askQuit.value = false
                quitting.value = true
                scope.launch { quitTeam(teamId, quitting, scope, toast, onLeave, nav) }
            }, onDismiss = { askQuit.value = false }, confirmColor = AuthColors.danger)
        }
        // The null check guards the detail.value!! reads inside the dissolve dialog; the seated
        // members passed in are those whose seat status is "active".
        if (showDissolve.value && detail.value != null) {
            TeamDialog("解散团队") {
                TeamDissolveBody(
                    detail.value!!.members.filter { it.seat?.status == "active" }, otherOwned.value, scope, teamId, onLeave, nav,
                    dissolveTransferId, dissolving, showDissolve, toast, detail,
                )
            }
        }
    }
}

/** Closes the team page. */
fun closeTeamPage(nav: ZhujNav): Any = nav.close()
