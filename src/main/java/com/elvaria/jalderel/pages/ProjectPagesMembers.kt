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
import com.elvaria.jalderel.ui.AuthField
import com.elvaria.jalderel.ui.AuthScrim
import com.elvaria.jalderel.ui.ProjectCard
import com.elvaria.jalderel.ui.ProjectChips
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
    ProjectCard {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                memberLabel(member) + if (isSelf) "（我）" else "",
                modifier = Modifier.weight(1f),
                color = AuthColors.ink,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
            )
            val status = if (member.status == "pending") "（待接受）" else ""
            Text(roleLabel(member.role) + status, color = AuthColors.secondary, fontSize = 13.sp)
        }
        if (canEditRole || canTransferCreator || canRemove) {
            Spacer(Modifier.height(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                if (canEditRole) {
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
    fun post(name: String) {
        target.value = pending.id
        action.value = name
        ticket.intValue += 1
    }
    when (me.value) {
        pending.toUserId -> Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            Text("接受", Modifier.zhujClickable { post("acceptTransfer") }, color = AuthColors.brandInk, fontSize = 14.sp)
            Text("拒绝", Modifier.zhujClickable { post("rejectTransfer") }, color = AuthColors.danger, fontSize = 14.sp)
        }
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
    ProjectOutline("撤销退出") {
        action.value = "cancelLeave"
        ticket.intValue += 1
    }
}

/**
 * The members of a project: invite by phone or user name, change roles, remove, transfer the
 * creator role, leave the project or cancel leaving. Every action is posted with the ticket and run
 * by one effect, which then reloads the list.
 */
@Composable
fun ZhujMembers(projectId: String) {
    val nav = rememberZhujNav()
    val members = remember { mutableStateOf<List<Member>>(emptyList()) }
    val pending = remember { mutableStateOf<CreatorTransferPending?>(null) }
    val me = remember { mutableStateOf("") }
    val myPhone = remember { mutableStateOf("") }
    val error = remember { mutableStateOf("") }
    val info = remember { mutableStateOf("") }
    val askLeave = remember { mutableStateOf(false) }
    val target = remember { mutableStateOf("") }
    val action = remember { mutableStateOf("") }
    val ticket = remember { mutableIntStateOf(0) }
    val phone = remember { mutableStateOf("") }
    val askInvite = remember { mutableStateOf(false) }
    val inviteRole = remember { mutableStateOf("member") }
    val roleValue = remember { mutableStateOf("") }
    val transferAsk = remember { mutableStateOf<Member?>(null) }
    val removeAsk = remember { mutableStateOf<Member?>(null) }
    val leaveMode = remember { mutableStateOf("keep") }
    val smsCode = remember { mutableStateOf("") }
    val loading = remember { mutableStateOf(true) }
    val reload = remember { mutableIntStateOf(0) }

    LaunchedEffect(projectId, reload.intValue) {
        loading.value = true
        val (loaded, failure) = zhujCall {
            val user = ZhujJalderelServices.auth().loadUser() as User
            Triple(user, loadMembers(projectId), fetchPendingCreatorTransfer(projectId) as CreatorTransferPending?)
        }
        loading.value = false
        if (loaded == null) {
            error.value = failure.orEmpty()
            return@LaunchedEffect
        }
        me.value = loaded.first.id
        myPhone.value = loaded.first.phone.orEmpty()
        members.value = loaded.second
        pending.value = loaded.third
    }

    LaunchedEffect(ticket.intValue) {
        if (ticket.intValue == 0) return@LaunchedEffect
        error.value = ""
        info.value = ""
        val done = when (action.value) {
            "invite" -> "邀请已发送"
            "role" -> "角色已修改"
            "remove" -> "成员已移除"
            "transfer" -> "已发起转让，等待对方接受"
            "cancelTransfer" -> "转让已取消"
            "acceptTransfer" -> "你已成为项目创建者"
            "rejectTransfer" -> "已拒绝转让"
            "leave" -> if (leaveMode.value == "delete") "已退出项目" else "已申请退出"
            "cancelLeave" -> "已撤销退出"
            "sendLeaveSms" -> "验证码已发送"
            else -> return@LaunchedEffect
        }
        loading.value = true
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
                "sendLeaveSms" -> ZhujJalderelServices.auth().sendCode(myPhone.value)
            }
        }
        loading.value = false
        if (failure != null) {
            error.value = failure
            return@LaunchedEffect
        }
        info.value = done
        when (action.value) {
            "sendLeaveSms" -> return@LaunchedEffect
            "leave" -> askLeave.value = false
        }
        if (action.value == "leave" && leaveMode.value == "delete") closeMembers(nav) else reload.intValue += 1
    }

    val self = members.value.firstOrNull { it.userId == me.value }
    val canTune = self?.role == "owner" || self?.role == "admin"
    Box(Modifier.fillMaxSize().background(AuthColors.page)) {
        Column(Modifier.fillMaxSize()) {
            ProjectPageHeader("项目成员", { closeMembers(nav) }, if (canTune) "邀请" else null) {
                phone.value = ""
                askInvite.value = true
            }
            Column(Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()).padding(16.dp)) {
                MembersPanel(
                    canTune, self, askLeave, error, info, pending, me, target, action, ticket, members, phone, askInvite,
                    canTune, self?.role == "owner", roleValue, transferAsk, removeAsk, leaveMode, smsCode,
                )
            }
        }
        if (askInvite.value) {
            AuthScrim { InviteFormContent(phone, inviteRole, askInvite, error, action, ticket) }
        }
        val removing = removeAsk.value
        if (removing != null) {
            AuthScrim { RemoveMemberContent(memberLabel(removing), removing, removeAsk, target, action, ticket) }
        }
        val transferring = transferAsk.value
        if (transferring != null) {
            AuthScrim {
                Text("转让创建者", color = AuthColors.ink, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(12.dp))
                Text("确定把项目创建者转让给「${memberLabel(transferring)}」吗？对方接受后生效。", color = AuthColors.ink, fontSize = 14.sp)
                Spacer(Modifier.height(16.dp))
                ProjectPrimary("转让") {
                    target.value = transferring.userId
                    transferAsk.value = null
                    action.value = "transfer"
                    ticket.intValue += 1
                }
                Spacer(Modifier.height(8.dp))
                ProjectOutline("取消", AuthColors.secondary) { transferAsk.value = null }
            }
        }
        if (askLeave.value) {
            AuthScrim {
                Text("退出项目", color = AuthColors.ink, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(12.dp))
                ProjectChips(listOf("保留我的记录" to (leaveMode.value == "keep"), "立即退出" to (leaveMode.value == "delete"))) { i ->
                    leaveMode.value = if (i == 1) "delete" else "keep"
                }
                if (myPhone.value.isNotBlank()) {
                    Spacer(Modifier.height(12.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(Modifier.weight(1f)) { AuthField("短信验证码", smsCode.value, { smsCode.value = it }) }
                        Text(
                            "获取验证码",
                            Modifier.zhujClickable {
                                action.value = "sendLeaveSms"
                                ticket.intValue += 1
                            }.padding(12.dp),
                            color = AuthColors.brandInk,
                            fontSize = 14.sp,
                        )
                    }
                }
                if (error.value.isNotBlank()) {
                    Spacer(Modifier.height(8.dp))
                    Text(error.value, color = AuthColors.danger, fontSize = 13.sp)
                }
                Spacer(Modifier.height(16.dp))
                ProjectPrimary("确认退出") {
                    action.value = "leave"
                    ticket.intValue += 1
                }
                Spacer(Modifier.height(8.dp))
                ProjectOutline("取消", AuthColors.secondary) { askLeave.value = false }
            }
        }
        if (loading.value) AuthBusyCover("加载中...")
    }
}

/** One received invite: what it is for, who sent it, and accept and reject. */
@Composable
internal fun InviteCard(invite: PendingInvite, isProcessing: Boolean, action: String, onAccept: () -> Unit, onReject: () -> Unit) {
    ProjectCard {
        val kind = when (invite.type) {
            "creator_transfer" -> "项目创建者转让"
            "company" -> "公司邀请"
            else -> "项目邀请"
        }
        val name = invite.project?.name ?: invite.company?.name ?: invite.companyName.orEmpty()
        Text(kind, color = AuthColors.secondary, fontSize = 13.sp)
        Spacer(Modifier.height(4.dp))
        Text(name, color = AuthColors.ink, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        if (!invite.inviterName.isNullOrBlank()) {
            Spacer(Modifier.height(4.dp))
            Text("来自 ${invite.inviterName}", color = AuthColors.secondary, fontSize = 13.sp)
        }
        Spacer(Modifier.height(10.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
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
    val error = remember { mutableStateOf<String?>(null) }
    val processingId = remember { mutableStateOf("") }
    val processingAction = remember { mutableStateOf("") }
    val accept = remember { mutableStateOf<PendingInvite?>(null) }
    val confirmReject = remember { mutableStateOf<PendingInvite?>(null) }
    val ticket = remember { mutableIntStateOf(0) }
    val loading = remember { mutableStateOf(true) }
    val reload = remember { mutableIntStateOf(0) }

    LaunchedEffect(reload.intValue) {
        loading.value = true
        val (list, failure) = zhujCall { fetchInvitesAction() }
        loading.value = false
        if (list != null) invites.value = list
        error.value = failure
    }

    LaunchedEffect(ticket.intValue) {
        if (ticket.intValue == 0) return@LaunchedEffect
        val invite = (if (processingAction.value == "accept") accept.value else confirmReject.value) ?: return@LaunchedEffect
        confirmReject.value = null
        val (_, failure) = zhujCall {
            // A creator transfer is answered on the project; the other invites through the invite service.
            when {
                invite.type == "creator_transfer" && processingAction.value == "accept" ->
                    acceptCreatorTransfer(mutableStateOf(invite.id))
                invite.type == "creator_transfer" -> rejectCreatorTransfer(mutableStateOf(invite.id))
                processingAction.value == "accept" -> acceptInviteAction(invite)
                else -> rejectInviteAction(invite)
            }
        }
        processingId.value = ""
        processingAction.value = ""
        error.value = failure
        if (failure == null) reload.intValue += 1
    }

    Box(Modifier.fillMaxSize().background(AuthColors.page)) {
        Column(Modifier.fillMaxSize()) {
            ProjectPageHeader("邀请", { nav.close() })
            val list = invites.value
            LazyColumn(Modifier.fillMaxWidth().weight(1f).padding(horizontal = 16.dp)) {
                if (list.isEmpty()) {
                    item { if (!loading.value) InvitesEmptyItem(error).run { invoke() } }
                } else {
                    val keyAt = InvitesItemsKeyAt({ it.id }, list)
                    val content = InvitesItemContent(list, processingId, processingAction, accept, ticket, confirmReject)
                    items(list.size, key = keyAt, contentType = InvitesItemsContentTypeAt(InvitesItemsNoKey, list)) { index ->
                        content(this, index)
                    }
                }
            }
        }
        val rejecting = confirmReject.value
        if (rejecting != null && processingId.value.isBlank()) {
            AuthScrim {
                Text("拒绝邀请", color = AuthColors.ink, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(12.dp))
                Text("确定拒绝这条邀请吗？", color = AuthColors.ink, fontSize = 14.sp)
                Spacer(Modifier.height(16.dp))
                ProjectPrimary("拒绝") {
                    processingId.value = rejecting.targetKey
                    processingAction.value = "reject"
                    ticket.intValue += 1
                }
                Spacer(Modifier.height(8.dp))
                ProjectOutline("取消", AuthColors.secondary) { confirmReject.value = null }
            }
        }
        if (loading.value && invites.value.isEmpty()) AuthBusyCover("加载中...")
    }
}
