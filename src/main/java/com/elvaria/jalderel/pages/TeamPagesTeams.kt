/*
 * Builds the teams page: pending team invitations, the user's teams and a dialog for creating a
 * team, merged into the TeamPagesKt facade with the other files that share that JVM name.
 * ZhujTeams keeps all page state in remembered holders and runs two LaunchedEffects. One loads
 * teams and invites whenever appearTick or the reload counter changes. The other sends an invite
 * answer whenever the ticket counter changes. The accept and reject click builders only record
 * which invite is being answered and bump the ticket, and a successful answer bumps reload so both
 * lists are fetched again.
 */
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
import app.model.PendingTeamInvitation
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthError
import com.elvaria.jalderel.ui.AuthField
import com.elvaria.jalderel.ui.AuthInfo
import com.elvaria.jalderel.ui.AuthScrim
import com.elvaria.jalderel.ui.ProjectCard
import com.elvaria.jalderel.ui.ProjectOutline
import com.elvaria.jalderel.ui.ProjectPrimary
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
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import kotlinx.coroutines.launch

/** Opens the admin page of the team [teamId]. */
internal fun openTeam(nav: ZhujNav, teamId: String) = nav.open("zhuj_team_detail", "teamId" to teamId)

/**
 * Gives each team card its own click handler bound to this team and the page's nav.
 */
internal fun MyTeamItem.openTeamClick(nav: ZhujNav): () -> Unit = OpenTeamAction(this, nav)

/** Creates the team [name] and gives it back with the id the server chose. */
internal suspend fun createTeamRequest(name: String): MyTeamItem = MyTeamItem(id = createTeamFromName(name), name = name.trim())

/** Marks [this] invite as answered with accept and posts it through the ticket; one answer runs at a time. */
internal fun PendingTeamInvitation.acceptInviteClick(
    respondingId: MutableState<String?>,
    respondAccept: MutableState<Boolean>,
    ticket: MutableIntState,
): () -> Unit = {
    if (respondingId.value == null) {
        // The ticket effect in ZhujTeams reads this id. It sets respondingId back to null only
        // after the server call returns, so the guard above ignores taps on any invite until then.
        respondingId.value = id
        respondAccept.value = true
        // Changing the ticket is what restarts LaunchedEffect(ticket.intValue); setting the flags
        // alone would send nothing.
        ticket.intValue += 1
    }
}

/**
 * Works like acceptInviteClick but raises respondReject. The answer effect decides only by
 * respondAccept, which it resets to false after every answer, so leaving it false here makes the
 * effect call rejectInvite.
 */
internal fun PendingTeamInvitation.rejectInviteClick(
    respondingId: MutableState<String?>,
    respondReject: MutableState<Boolean>,
    ticket: MutableIntState,
): () -> Unit = {
    if (respondingId.value == null) {
        respondingId.value = id
        respondReject.value = true
        ticket.intValue += 1
    }
}

/** One team: its name, its member count, and whether you own it. */
@Composable
internal fun TeamListCard(team: MyTeamItem, subtitle: String? = null, onClick: () -> Unit) {
    // The whole card is the tap target. The spacer below sits outside the Box, so the gap between
    // cards does not react to taps.
    Box(Modifier.zhujClickable(onClick = onClick)) {
        ProjectCard {
            Text(team.name, color = AuthColors.ink, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(4.dp))
            val role = if (team.isOwner) "我创建的" else "我加入的"
            // A given subtitle replaces the role and count line. Without one, an owned team with
            // memberCount 3 reads "我创建的 · 3 名成员".
            Text(subtitle ?: "$role · ${team.memberCount} 名成员", color = AuthColors.secondary, fontSize = 13.sp)
        }
    }
    Spacer(Modifier.height(10.dp))
}

/** A team invitation with accept and reject; [busy] while its answer is being sent. */
@Composable
internal fun TeamInviteCard(invite: PendingTeamInvitation, busy: Boolean, onAccept: () -> Unit, onReject: () -> Unit) {
    ProjectCard {
        Text(invite.teamName, color = AuthColors.ink, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(4.dp))
        Text("邀请你加入团队", color = AuthColors.secondary, fontSize = 13.sp)
        Spacer(Modifier.height(10.dp))
        // While busy, both actions are replaced by a progress text, so this card cannot be
        // answered twice.
        if (busy) {
            Text("处理中…", color = AuthColors.muted, fontSize = 14.sp)
        } else {
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                Text("接受", Modifier.zhujClickable(onClick = onAccept), color = AuthColors.brandInk, fontSize = 15.sp)
                Text("拒绝", Modifier.zhujClickable(onClick = onReject), color = AuthColors.danger, fontSize = 15.sp)
            }
        }
    }
    Spacer(Modifier.height(10.dp))
}

/**
 * The teams page: team invitations to accept or reject, your teams (each opens its admin page),
 * and creating a team, which then opens.
 */
@Composable
fun ZhujTeams(appearTick: Int = 0) {
    val nav = rememberZhujNav()
    val scope = rememberCoroutineScope()
    val teams = remember { mutableStateOf<List<MyTeamItem>>(emptyList()) }
    val invites = remember { mutableStateOf<List<PendingTeamInvitation>>(emptyList()) }
    val loaded = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf("") }
    val toast = remember { mutableStateOf("") }
    // Id of the invite whose answer is in flight. Non-null means an answer is pending and blocks
    // new ones.
    val respondingId = remember { mutableStateOf<String?>(null) }
    val respondAccept = remember { mutableStateOf(false) }
    val respondReject = remember { mutableStateOf(false) }
    // Counter whose every change starts one answer. reload, below, is the counter whose change
    // refetches the lists.
    val ticket = remember { mutableIntStateOf(0) }
    val reload = remember { mutableIntStateOf(0) }
    val showCreate = remember { mutableStateOf(false) }
    val teamName = remember { mutableStateOf("") }
    // True from the tap on the create button until submitTeamCreate changes it. The button stays
    // disabled while it is true.
    val creating = remember { mutableStateOf(false) }
    val createError = remember { mutableStateOf("") }

    // Runs on first composition, when appearTick changes and after each successful invite answer.
    // loaded turns true even when the call fails, so the page leaves its loading state. On failure
    // the lists keep their previous values, and on success error becomes empty because failure is
    // null.
    LaunchedEffect(appearTick, reload.intValue) {
        val (lists, failure) = zhujCall { loadTeam() to loadInvites() }
        loaded.value = true
        if (lists != null) {
            teams.value = lists.first
            invites.value = lists.second
        }
        error.value = failure.orEmpty()
    }

    // Also runs once on first composition with ticket 0. respondingId is still null then, so the
    // effect returns without calling anything.
    LaunchedEffect(ticket.intValue) {
        val id = respondingId.value ?: return@LaunchedEffect
        // The invite is looked up in the current list. If it is no longer there, the call body
        // does nothing and the answer is handled as a success, which shows the toast and reloads.
        val invite = invites.value.firstOrNull { it.id == id }
        val accepted = respondAccept.value
        val (_, failure) = zhujCall {
            if (invite != null) {
                if (accepted) acceptInvite(invite) else rejectInvite(invite)
            }
        }
        // Cleared before the result is handled, so buttons come back on failure as well as on
        // success.
        respondingId.value = null
        respondAccept.value = false
        respondReject.value = false
        if (failure != null) {
            error.value = failure
        } else {
            toast.value = if (accepted) "已加入团队" else "已拒绝邀请"
            // A successful answer refetches both lists, which removes the answered invite and
            // shows a newly joined team.
            reload.intValue += 1
        }
    }

    AuthError(error.value.takeIf { it.isNotBlank() })
    AuthInfo(toast.value.takeIf { it.isNotBlank() })
    Box(Modifier.fillMaxSize().background(AuthColors.page)) {
        Column(Modifier.fillMaxSize()) {
            ProjectPageHeader("我的团队", { nav.close() })
            // weight(1f) gives the list all the height left under the header.
            LazyColumn(Modifier.fillMaxWidth().weight(1f).padding(horizontal = 16.dp)) {
                val inviteList = invites.value
                if (inviteList.isNotEmpty()) {
                    item { Spacer(Modifier.height(8.dp)); ComposableSingletonsTeamPagesKt.lambda_1(this); Spacer(Modifier.height(8.dp)) }
                    val inviteItem = TeamInvitesItem(inviteList, respondingId, respondAccept, ticket, respondReject)
                    // The "invite-" and "team-" prefixes keep keys unique in this one LazyColumn
                    // even if an invite and a team share an id.
                    items(inviteList.size, key = { "invite-" + inviteList[it].id }) { inviteItem(this, it) }
                }
                val teamList = teams.value
                // Three states: not loaded yet, loaded with no teams (the create form shown
                // inline) or a list of teams with a create button after it.
                if (!loaded.value) {
                    item { ComposableSingletonsTeamPagesKt.lambda_2(this) }
                } else if (teamList.isEmpty()) {
                    item { CreateTeamContent(showCreate, createError) }
                } else {
                    item { Spacer(Modifier.height(8.dp)); ComposableSingletonsTeamPagesKt.lambda_3(this); Spacer(Modifier.height(8.dp)) }
                    val teamItem = TeamListItem(teamList, nav)
                    items(teamList.size, key = { "team-" + teamList[it].id }) { teamItem(this, it) }
                    item {
                        Spacer(Modifier.height(8.dp))
                        // Opening the dialog clears an earlier create error but keeps any name
                        // already typed.
                        ProjectOutline("创建团队") {
                            showCreate.value = true
                            createError.value = ""
                        }
                    }
                    item { Spacer(Modifier.height(12.dp)); ComposableSingletonsTeamPagesKt.lambda_4(this); Spacer(Modifier.height(24.dp)) }
                }
            }
        }
        // Placed after the Column inside the Box, so the dialog draws over the page.
        if (showCreate.value) {
            AuthScrim {
                Text("创建团队", color = AuthColors.ink, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(12.dp))
                // The name field accepts at most 30 characters.
                AuthField("团队名称", teamName.value, { teamName.value = it }, maxLength = 30)
                if (createError.value.isNotBlank()) {
                    Spacer(Modifier.height(8.dp))
                    Text(createError.value, color = AuthColors.danger, fontSize = 13.sp)
                }
                Spacer(Modifier.height(16.dp))
                ProjectPrimary(if (creating.value) "创建中…" else "创建", !creating.value) {
                    // creating is set before the coroutine starts, which disables the button at
                    // once and blocks a second request from a double tap. submitTeamCreate
                    // receives the name as it is at tap time together with the state holders.
                    creating.value = true
                    createError.value = ""
                    scope.launch { submitTeamCreate(nav, teamName.value, creating, showCreate, teamName, toast, createError) }
                }
                Spacer(Modifier.height(8.dp))
                // Cancel only hides the dialog, so the typed name is still there when it is opened
                // again.
                ProjectOutline("取消", AuthColors.secondary) { showCreate.value = false }
            }
        }
    }
}
