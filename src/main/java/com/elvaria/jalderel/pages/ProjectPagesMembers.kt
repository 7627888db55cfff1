/*
 * Renders two pages that share one pattern: the members of a project, and the invites the user has
 * received. Dialogs and rows never call the server themselves. They write the affected id into
 * `target` and the chosen action into `action`, then raise `ticket`. A `LaunchedEffect` keyed on
 * `ticket` reads both, runs the matching call inside `zhujCall`, shows the outcome in `info` or
 * `error`, and raises `reload`. Raising `reload` re-runs the load effect, so the list always comes
 * back from the server rather than being patched locally. `@file:JvmName` with
 * `@file:JvmMultifileClass` puts these top-level functions into the same `ProjectPagesKt` class as
 * the other project pages.
 */
@file:JvmMultifileClass
@file:JvmName("ProjectPagesKt")

package com.elvaria.jalderel.pages

import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.model.CreatorTransferPending
import app.model.Member
import app.model.PendingInvite
import app.model.User
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.AuthBusyCover
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthError
import com.elvaria.jalderel.ui.AuthField
import com.elvaria.jalderel.ui.AuthScrim
import com.elvaria.jalderel.ui.ProjectCard
import com.elvaria.jalderel.ui.ProjectChips
import com.elvaria.jalderel.ui.ProjectOutline
import com.elvaria.jalderel.ui.ProjectPrimary
import com.elvaria.jalderel.ui.zhujClickable
import com.tencent.kuikly.compose.foundation.background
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
import com.tencent.kuikly.compose.foundation.lazy.LazyColumn
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp

/** Role labels as the member rows show them. */
internal fun roleLabel(role: String): String = when (role) {
    "owner" -> "创建者"
    "admin" -> "管理员"
    "member", "editor" -> "参与者"
    else -> "查看者"
}

/** The role a tap on a member's role moves to: viewer → member → admin → viewer. */
internal fun nextRole(role: String): String = when (role) {
    "viewer" -> "member"
    "member", "editor" -> "admin"
    else -> "viewer"
}

/**
 * Picks the first non-blank of display name and user name, then falls back to the phone, or ""
 * when the phone is null; a display name of "  " therefore falls through to the user name.
 */
private fun memberLabel(member: Member): String =
    member.displayName?.takeIf { it.isNotBlank() } ?: member.userName?.takeIf { it.isNotBlank() } ?: member.phone.orEmpty()

/** One member: name, role, and the actions the viewer may take on them. */
@Composable
internal fun MemberRow(
    member: Member,
    isSelf: Boolean,
    canEditRole: Boolean,
    canTransferCreator: Boolean,
    canRemove: Boolean,
    nextRole: String,
    onRoleChange: () -> Unit,
    onTransferCreator: () -> Unit,
    onRemove: () -> Unit,
) {
    // Every row is one card: a top line with name and role, plus an optional second line of
    // actions.
    ProjectCard {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // `weight(1f)` lets the name take the free width, so the role text always sits at the
            // right edge.
            Text(
                memberLabel(member) + if (isSelf) "（我）" else "",
                modifier = Modifier.weight(1f),
                color = AuthColors.ink,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
            )
            // Only the status "pending" adds the marker; any other status shows just the role.
            val status = if (member.status == "pending") "（待接受）" else ""
            Text(roleLabel(member.role) + status, color = AuthColors.secondary, fontSize = 13.sp)
        }
        // The action line and its spacer appear only when the viewer may do at least one thing, so
        // a plain member's list shows compact rows.
        if (canEditRole || canTransferCreator || canRemove) {
            Spacer(Modifier.height(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                if (canEditRole) {
                    // Here `nextRole` is the parameter, which shadows the function of the same
                    // name; the caller passes the role a tap moves to. For a viewer it is
                    // "member", so the label reads as the member role.
                    Text("设为${roleLabel(nextRole)}", Modifier.zhujClickable(onClick = onRoleChange), color = AuthColors.brandInk, fontSize = 14.sp)
                }
                if (canTransferCreator) {
                    Text("转让创建者", Modifier.zhujClickable(onClick = onTransferCreator), color = AuthColors.brandInk, fontSize = 14.sp)
                }
                if (canRemove) {
                    Text("移除", Modifier.zhujClickable(onClick = onRemove), color = AuthColors.danger, fontSize = 14.sp)
                }
            }
        }
    }
}

/**
 * A pending creator transfer: the receiver may accept or reject it, the creator may cancel it.
 * Accept and reject send the transfer's id.
 */
@Composable
internal fun TransferPendingContent(
    fromLabel: String,
    toLabel: String,
    pending: CreatorTransferPending,
    me: MutableState<String>,
    target: MutableState<String>,
    action: MutableState<String>,
    ticket: MutableIntState,
) {
    Text("创建者转让待处理", color = AuthColors.ink, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    Spacer(Modifier.height(4.dp))
    Text("$fromLabel → $toLabel", color = AuthColors.secondary, fontSize = 13.sp)
    Spacer(Modifier.height(8.dp))
    // All three states are written in one click, and the ticket effect reads `target` and `action`
    // when it starts, so the ticket must be raised together with them.
    fun post(name: String) {
        // The transfer's own id goes into `target`, not a user id; the members effect passes it to
        // `acceptCreatorTransfer` or `rejectCreatorTransfer`.
        target.value = pending.id
        action.value = name
        ticket.intValue += 1
    }
    // Compares the signed-in user's id with both ends of the transfer. The receiver sees accept
    // and reject, the sender sees cancel, and anyone else sees only the heading line.
    when (me.value) {
        pending.toUserId -> Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            Text("接受", Modifier.zhujClickable { post("acceptTransfer") }, color = AuthColors.brandInk, fontSize = 14.sp)
            Text("拒绝", Modifier.zhujClickable { post("rejectTransfer") }, color = AuthColors.danger, fontSize = 14.sp)
        }
        // The effect runs "cancelTransfer" with the project id alone, so the `target` written here
        // does not matter for it.
        pending.fromUserId -> Text("取消转让", Modifier.zhujClickable { post("cancelTransfer") }, color = AuthColors.danger, fontSize = 14.sp)
    }
}

/** Your own leave is under way: it ends on [Member.leaveDeleteAt] unless you cancel it. */
@Composable
internal fun LeaveConfirmContent(self: Member, action: MutableState<String>, ticket: MutableIntState) {
    Text("已申请退出项目", color = AuthColors.ink, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    Spacer(Modifier.height(4.dp))
    Text("将于 ${self.leaveDeleteAt} 退出，之前可撤销。", color = AuthColors.secondary, fontSize = 13.sp)
    Spacer(Modifier.height(8.dp))
    // Posts "cancelLeave"; the members effect calls `cancelProjectLeave(projectId)` and then
    // reloads, which removes this panel once the server clears the leave.
    ProjectOutline("撤销退出") {
        action.value = "cancelLeave"
        ticket.intValue += 1
    }
}

/** [phone] with its middle four digits hidden ("138****0012"); a short number is shown as it is. */
internal fun maskPhone(phone: String): String =
    if (phone.length < 7) phone else phone.take(3) + "****" + phone.takeLast(4)

/**
 * Source form of the first commit's ZhujMembersTransferLambda (left out: decompiled composer
 * code), with its texts and rules: sending asks [member] to take over the creator role.
 */
@Composable
internal fun MembersTransferBody(
    label: String,
    member: Member,
    transferAsk: MutableState<Member?>,
    target: MutableState<String>,
    action: MutableState<String>,
    ticket: MutableIntState,
) {
    Text("转移项目创建者", color = AuthColors.ink, fontSize = 18.sp, fontWeight = FontWeight.Bold)
    Spacer(Modifier.height(12.dp))
    Text(
        "\u5411\u300c" + label + "\u300d\u53d1\u9001\u521b\u5efa\u8005\u8f6c\u79fb\u7533\u8bf7\u3002" +
            "\u5bf9\u65b9\u540c\u610f\u540e\uff0c\u8d44\u6599\u5f52\u5c5e\u4e0d\u53d8\uff0c\u53ea\u66f4\u6362\u521b\u5efa\u8005\u6743\u9650\u3002",
        color = AuthColors.ink,
        fontSize = 14.sp,
    )
    Spacer(Modifier.height(16.dp))
    Row(Modifier.fillMaxWidth(1f), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
        // Cancel only clears `transferAsk`, which hides the dialog; nothing is posted.
        Text("\u53d6\u6d88", Modifier.clickable { transferAsk.value = null }.padding(12.dp), color = AuthColors.secondary, fontSize = 15.sp)
        Text(
            "发送申请",
            Modifier.clickable {
                // The member's `userId`, not the membership row's id, is what
                // `requestCreatorTransfer` receives through `target`.
                target.value = member.userId
                // Clearing `transferAsk` before raising the ticket closes the dialog in the same
                // frame that the request starts.
                transferAsk.value = null
                action.value = "transfer"
                ticket.intValue = ticket.intValue + 1
            }.padding(12.dp),
            color = AuthColors.brand,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * Source form of the first commit's ZhujMembersLeaveLambda (left out: decompiled composer code),
 * with its texts and rules: leave keeping your records, or leave and delete them after a 24-hour
 * cooling-off; both checked by an SMS code.
 */
@Composable
internal fun MembersLeaveBody(
    leaveMode: MutableState<String>,
    myPhone: MutableState<String>,
    smsCode: MutableState<String>,
    action: MutableState<String>,
    ticket: MutableIntState,
    error: MutableState<String>,
    askLeave: MutableState<Boolean>,
) {
    Text("退出项目", color = AuthColors.ink, fontSize = 18.sp, fontWeight = FontWeight.Bold)
    Spacer(Modifier.height(8.dp))
    Text("\u8bf7\u9009\u62e9\u9000\u51fa\u65b9\u5f0f\uff08\u5747\u9700\u77ed\u4fe1\u9a8c\u8bc1\uff09", color = AuthColors.ink, fontSize = 14.sp)
    Spacer(Modifier.height(8.dp))
    // Index 0 is "keep" and index 1 "delete"; any other mode selects neither.
    val options = listOf(
        Pair("\u4ec5\u9000\u51fa\u53c2\u4e0e", leaveMode.value == "keep"),
        Pair("\u9000\u51fa\u5e76\u5220\u9664\u8d44\u6599", leaveMode.value == "delete"),
    )
    // Any chip index other than 1 maps to "keep", so the mapping can only produce the two modes
    // the effect understands.
    ProjectChips(options) { i -> leaveMode.value = if (i == 1) "delete" else "keep" }
    Spacer(Modifier.height(8.dp))
    // Only the mode "keep" shows the first explanation; every other value shows the cooling-off
    // text.
    Text(
        if (leaveMode.value == "keep")
            "\u4fdd\u7559\u4f60\u5728\u8be5\u9879\u76ee\u4ea7\u751f\u7684\u7167\u7247\u3001\u65b9\u6848\u548c\u65e5\u5fd7\u3002"
        else
            "\u8fdb\u5165 24 \u5c0f\u65f6\u51b7\u9759\u671f\uff0c\u671f\u95f4\u53ef\u64a4\u56de\uff1b\u671f\u6ee1\u5220\u9664\u4f60\u81ea\u5df1\u4ea7\u751f\u7684\u8d44\u6599\u5e76\u9000\u51fa\u3002",
        color = AuthColors.secondary,
        fontSize = 13.sp,
    )
    Spacer(Modifier.height(8.dp))
    // A blank bound phone replaces the masked number with a notice; the masking comes from
    // `maskPhone`.
    Text(
        if (myPhone.value.isBlank())
            "\u672a\u7ed1\u5b9a\u624b\u673a\u53f7"
        else
            "\u9a8c\u8bc1\u7801\u53d1\u5230 " + maskPhone(myPhone.value),
        color = AuthColors.secondary,
        fontSize = 13.sp,
    )
    Spacer(Modifier.height(8.dp))
    // The typed code is kept in `smsCode`, which the "leave" action passes on to
    // `leaveProjectAction`.
    AuthField("\u77ed\u4fe1\u9a8c\u8bc1\u7801", smsCode.value, { smsCode.value = it })
    Spacer(Modifier.height(8.dp))
    Text(
        "\u53d1\u9001\u9a8c\u8bc1\u7801",
        Modifier.clickable {
            // "sms" makes the effect call `sendCode` with `myPhone`. On success the effect returns
            // before closing anything, so this dialog stays open for the code to be typed.
            action.value = "sms"
            ticket.intValue = ticket.intValue + 1
        }.padding(vertical = 4.dp),
        color = AuthColors.brand,
        fontSize = 14.sp,
    )
    // Shows the shared page error; the ticket effect clears it at the start of every action, so a
    // stale message disappears once the next try begins.
    AuthError(error.value)
    Spacer(Modifier.height(8.dp))
    Row(Modifier.fillMaxWidth(1f), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
        // Cancel only hides the dialog; the chosen mode and the typed code stay in their states
        // for the next time it opens.
        Text("取消", Modifier.clickable { askLeave.value = false }.padding(12.dp), color = AuthColors.secondary, fontSize = 15.sp)
        // Confirm keeps the mode and the code; only the action is posted.
        Text(
            "\u786e\u8ba4\u9000\u51fa",
            Modifier.clickable {
                // On success the effect closes this dialog. With "keep" it leaves the members
                // page; with "delete" it reloads the list.
                action.value = "leave"
                ticket.intValue = ticket.intValue + 1
            }.padding(12.dp),
            color = AuthColors.danger,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * The members of a project: invite by phone or user name, change roles, remove, transfer the
 * creator role, leave the project or cancel leaving. Every action is posted with the ticket and run
 * by one effect, which then reloads the list.
 */
@Composable
fun ZhujMembers(projectId: String) {
    // Every state below is held across recompositions with `remember` and is handed to child
    // composables as a state holder, so the children can write to it directly.
    val nav = rememberZhujNav()
    val members = remember { mutableStateOf<List<Member>>(emptyList()) }
    val pending = remember { mutableStateOf<CreatorTransferPending?>(null) }
    val me = remember { mutableStateOf("") }
    val myPhone = remember { mutableStateOf("") }
    val error = remember { mutableStateOf("") }
    val info = remember { mutableStateOf("") }
    val askLeave = remember { mutableStateOf(false) }
    // `target` and `action` are the two slots that every posted action fills before raising
    // `ticket`.
    val target = remember { mutableStateOf("") }
    val action = remember { mutableStateOf("") }
    // Starts at 0, which the action effect treats as "nothing posted yet".
    val ticket = remember { mutableIntStateOf(0) }
    val phone = remember { mutableStateOf("") }
    val askInvite = remember { mutableStateOf(false) }
    // The role a new invite asks for; it defaults to "member" and is read by `submitMemberInvite`
    // when the invite runs.
    val inviteRole = remember { mutableStateOf("member") }
    val roleValue = remember { mutableStateOf("") }
    val transferAsk = remember { mutableStateOf<Member?>(null) }
    val removeAsk = remember { mutableStateOf<Member?>(null) }
    val leaveMode = remember { mutableStateOf("keep") }
    val smsCode = remember { mutableStateOf("") }
    // Starts true, so the busy cover shows until the first load finishes.
    val loading = remember { mutableStateOf(true) }
    // Raised after each successful action; it is a key of the load effect, so raising it reloads
    // the members.
    val reload = remember { mutableIntStateOf(0) }

    // Runs on entry and again whenever the project id or `reload` changes. A change cancels a load
    // that is still running and starts a new one.
    LaunchedEffect(projectId, reload.intValue) {
        loading.value = true
        // The user, the members and the pending transfer are fetched in one `zhujCall`, so a
        // failure in any of them leaves the whole triple null and shows only the failure.
        val (loaded, failure) = zhujCall {
            val user = ZhujJalderelServices.auth().loadUser() as User
            Triple(user, loadMembers(projectId), fetchPendingCreatorTransfer(projectId) as CreatorTransferPending?)
        }
        // The busy cover is cleared before the result is checked, so it also goes away after a
        // failure.
        loading.value = false
        if (loaded == null) {
            // On failure the members and pending states keep their earlier values, and only the
            // error is set.
            error.value = failure.orEmpty()
            return@LaunchedEffect
        }
        // The user's id is what the page later matches against `userId` to find its own row and
        // against the two ends of a pending transfer.
        me.value = loaded.first.id
        myPhone.value = loaded.first.phone.orEmpty()
        members.value = loaded.second
        pending.value = loaded.third
    }

    // Each raise of `ticket` restarts this effect; if an earlier action is still running, Compose
    // cancels it first.
    LaunchedEffect(ticket.intValue) {
        // The first composition runs the effect with the ticket at 0, and this return keeps it
        // from acting on the empty initial `action`.
        if (ticket.intValue == 0) return@LaunchedEffect
        // Both messages are cleared up front, so the page shows at most the result of the latest
        // action.
        error.value = ""
        info.value = ""
        // The success text is chosen before any call is made. An unknown action returns here,
        // before the busy cover goes up or any call is made.
        val done = when (action.value) {
            "invite" -> "邀请已发送"
            "role" -> "角色已修改"
            "remove" -> "成员已移除"
            "transfer" -> "已发起转让，等待对方接受"
            "cancelTransfer" -> "转让已取消"
            "acceptTransfer" -> "你已成为项目创建者"
            "rejectTransfer" -> "已拒绝转让"
            "leave" -> if (leaveMode.value == "delete") "已申请退出" else "已退出项目"
            "cancelLeave" -> "已撤销退出"
            "sms" -> "验证码已发送"
            else -> return@LaunchedEffect
        }
        // The busy cover blocks further taps while the call runs.
        loading.value = true
        // Only the failure text matters; each call's result is dropped. Several calls receive the
        // state holders themselves, such as `target`, `roleValue` and `inviteRole`, rather than
        // their current values.
        val (_, failure) = zhujCall {
            when (action.value) {
                "invite" -> submitMemberInvite(projectId, phone.value.trim(), inviteRole)
                "role" -> changeMemberRole(projectId, target, roleValue)
                "remove" -> removeProjectMember(projectId, target)
                "transfer" -> requestCreatorTransfer(projectId, target)
                "cancelTransfer" -> cancelCreatorTransfer(projectId)
                "acceptTransfer" -> acceptCreatorTransfer(target)
                "rejectTransfer" -> rejectCreatorTransfer(target)
                "leave" -> leaveProjectAction(projectId, leaveMode, smsCode)
                "cancelLeave" -> cancelProjectLeave(projectId)
                "sms" -> ZhujJalderelServices.auth().sendCode(myPhone.value)
            }
        }
        loading.value = false
        // A failure keeps any open dialog open and skips the reload, so the user can correct the
        // input and try again.
        if (failure != null) {
            error.value = failure
            return@LaunchedEffect
        }
        // The text chosen before the call is shown only after the call succeeds.
        info.value = done
        // "sms" stops here, with no reload and the leave dialog still open; "leave" closes that
        // dialog before the step below.
        when (action.value) {
            "sms" -> return@LaunchedEffect
            "leave" -> askLeave.value = false
        }
        // Leaving with "keep" ends at once; "delete" starts the cooling-off, which the list then shows.
        if (action.value == "leave" && leaveMode.value == "keep") closeMembers(nav) else reload.intValue += 1
    }

    // `self` stays null until a load brings a row whose `userId` matches the signed-in id, so
    // before that every permission below is false.
    val self = members.value.firstOrNull { it.userId == me.value }
    // Owners and admins may invite members and change roles. The owner flag is passed separately
    // to the panel below.
    val canTune = self?.role == "owner" || self?.role == "admin"
    Box(Modifier.fillMaxSize().background(AuthColors.page)) {
        Column(Modifier.fillMaxSize()) {
            // The invite action text appears only when `canTune` is true, and it clears the phone
            // field before opening the form.
            ProjectPageHeader("项目成员", { closeMembers(nav) }, if (canTune) "邀请" else null) {
                phone.value = ""
                askInvite.value = true
            }
            Column(Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()).padding(16.dp)) {
                // Arguments are positional. `canTune` is passed twice, and `self?.role == "owner"`
                // is the only input that tells the creator apart from an admin.
                MembersPanel(
                    canTune, self, askLeave, error, info, pending, me, target, action, ticket, members, phone, askInvite,
                    canTune, self?.role == "owner", roleValue, transferAsk, removeAsk, leaveMode, smsCode,
                )
            }
        }
        // The dialogs come after the page column inside the same `Box`, so each one is drawn above
        // the list.
        if (askInvite.value) {
            AuthScrim { InviteFormContent(phone, inviteRole, askInvite, error, action, ticket) }
        }
        // Reading the state once into a local `val` lets Kotlin smart-cast it to non-null inside
        // the dialog.
        val removing = removeAsk.value
        if (removing != null) {
            AuthScrim { RemoveMemberContent(memberLabel(removing), removing, removeAsk, target, action, ticket) }
        }
        val transferring = transferAsk.value
        if (transferring != null) {
            AuthScrim { MembersTransferBody(memberLabel(transferring), transferring, transferAsk, target, action, ticket) }
        }
        if (askLeave.value) {
            AuthScrim { MembersLeaveBody(leaveMode, myPhone, smsCode, action, ticket, error, askLeave) }
        }
        // Drawn last, so while an action or load runs it covers even an open dialog.
        if (loading.value) AuthBusyCover("加载中...")
    }
}

/** One received invite: what it is for, who sent it, and accept and reject. */
@Composable
internal fun InviteCard(invite: PendingInvite, isProcessing: Boolean, action: String, onAccept: () -> Unit, onReject: () -> Unit) {
    ProjectCard {
        // Only "creator_transfer" and "company" have their own heading; any other type, including
        // null, is shown as a project invite.
        val kind = when (invite.type) {
            "creator_transfer" -> "项目创建者转让"
            "company" -> "公司邀请"
            else -> "项目邀请"
        }
        // Prefers the project name, then the company name, then the plain `companyName` field, and
        // falls back to "".
        val name = invite.project?.name ?: invite.company?.name ?: invite.companyName.orEmpty()
        Text(kind, color = AuthColors.secondary, fontSize = 13.sp)
        Spacer(Modifier.height(4.dp))
        Text(name, color = AuthColors.ink, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        // The sender line is left out when the inviter name is null or blank.
        if (!invite.inviterName.isNullOrBlank()) {
            Spacer(Modifier.height(4.dp))
            Text("来自 ${invite.inviterName}", color = AuthColors.secondary, fontSize = 13.sp)
        }
        Spacer(Modifier.height(10.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            // The busy label appears only when this card is the one being processed and the action
            // running is "accept"; the reject label works the same way.
            Text(
                if (isProcessing && action == "accept") "接受中…" else "接受",
                Modifier.zhujClickable(onClick = onAccept),
                color = AuthColors.brandInk,
                fontSize = 15.sp,
            )
            Text(
                if (isProcessing && action == "reject") "拒绝中…" else "拒绝",
                Modifier.zhujClickable(onClick = onReject),
                color = AuthColors.danger,
                fontSize = 15.sp,
            )
        }
    }
}

/**
 * The invites the user received: project and company invites and creator transfers, each
 * accepted or rejected (a reject is confirmed first). One invite is processed at a time.
 */
@Composable
fun ZhujInvites() {
    val nav = rememberZhujNav()
    val invites = remember { mutableStateOf<List<PendingInvite>>(emptyList()) }
    // Null means no error, so a successful load can clear the error by assigning the null failure.
    val error = remember { mutableStateOf<String?>(null) }
    // Holds the key of the invite being processed, blank when none; while it is set, the reject
    // dialog stays hidden.
    val processingId = remember { mutableStateOf("") }
    val processingAction = remember { mutableStateOf("") }
    // The invite chosen for accepting; the card content sets it before raising the ticket.
    val accept = remember { mutableStateOf<PendingInvite?>(null) }
    val confirmReject = remember { mutableStateOf<PendingInvite?>(null) }
    val ticket = remember { mutableIntStateOf(0) }
    val loading = remember { mutableStateOf(true) }
    val reload = remember { mutableIntStateOf(0) }

    // Re-runs when `reload` is raised after a successful answer. A failed load keeps the earlier
    // list and shows only the error.
    LaunchedEffect(reload.intValue) {
        loading.value = true
        val (list, failure) = zhujCall { fetchInvitesAction() }
        loading.value = false
        if (list != null) invites.value = list
        error.value = failure
    }

    // Keyed on `ticket`, as on the members page, with 0 meaning nothing posted yet.
    LaunchedEffect(ticket.intValue) {
        if (ticket.intValue == 0) return@LaunchedEffect
        // The invite comes from `accept` for "accept" and from `confirmReject` otherwise; if that
        // slot is empty, nothing is sent.
        val invite = (if (processingAction.value == "accept") accept.value else confirmReject.value) ?: return@LaunchedEffect
        // Closing the confirmation here means the dialog does not come back after the answer,
        // whether the call succeeds or fails.
        confirmReject.value = null
        val (_, failure) = zhujCall {
            // A creator transfer is answered on the project; the other invites through the invite service.
            when {
                // A creator transfer is answered with the same functions the members page uses, so
                // the invite id is wrapped in a new state holder to match their parameter type.
                invite.type == "creator_transfer" && processingAction.value == "accept" ->
                    acceptCreatorTransfer(mutableStateOf(invite.id))
                invite.type == "creator_transfer" -> rejectCreatorTransfer(mutableStateOf(invite.id))
                processingAction.value == "accept" -> acceptInviteAction(invite)
                else -> rejectInviteAction(invite)
            }
        }
        // The processing markers are cleared whatever the outcome, so the busy labels on the cards
        // go back to normal.
        processingId.value = ""
        processingAction.value = ""
        error.value = failure
        // Only a successful answer reloads the list, which then drops the answered invite.
        if (failure == null) reload.intValue += 1
    }

    Box(Modifier.fillMaxSize().background(AuthColors.page)) {
        Column(Modifier.fillMaxSize()) {
            ProjectPageHeader("邀请", { nav.close() })
            val list = invites.value
            LazyColumn(Modifier.fillMaxWidth().weight(1f).padding(horizontal = 16.dp)) {
                item(content = invitesSubtitleItem)
                if (list.isEmpty()) {
                    // The empty-list item is shown only after loading has finished, so a first
                    // load shows the busy cover instead of an empty message.
                    item { if (!loading.value) InvitesEmptyItem(error).run { invoke() } }
                } else {
                    // Items are keyed by invite id, so a reload that removes one invite keeps the
                    // rows of the others.
                    val keyAt = InvitesItemsKeyAt({ it.id }, list)
                    val content = InvitesItemContent(list, processingId, processingAction, accept, ticket, confirmReject)
                    items(list.size, key = keyAt, contentType = InvitesItemsContentTypeAt(InvitesItemsNoKey, list)) { index ->
                        content(this, index)
                    }
                }
            }
        }
        val rejecting = confirmReject.value
        // Tapping reject sets `processingId`, which hides this dialog at once; the effect then
        // clears `confirmReject` as well.
        if (rejecting != null && processingId.value.isBlank()) {
            AuthScrim {
                Text("拒绝邀请", color = AuthColors.ink, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(12.dp))
                Text("确定拒绝这条邀请吗？", color = AuthColors.ink, fontSize = 14.sp)
                Spacer(Modifier.height(16.dp))
                ProjectPrimary("拒绝") {
                    // The marker is set from the invite's `targetKey`, not its `id`.
                    processingId.value = rejecting.targetKey
                    processingAction.value = "reject"
                    ticket.intValue += 1
                }
                Spacer(Modifier.height(8.dp))
                ProjectOutline("取消", AuthColors.secondary) { confirmReject.value = null }
            }
        }
        // The cover shows only while nothing is listed yet, so reloads after an answer keep the
        // current list visible.
        if (loading.value && invites.value.isEmpty()) AuthBusyCover("加载中...")
    }
}
