/*
 * Renders the project members section entirely from state objects owned by the caller. The panel
 * does not send requests itself. A role change writes the target user id, the new role and the
 * action name "role", then increments the shared ticket counter. Transfer, removal, invite and
 * leave are started by setting the matching ask or flag holders. The pending-transfer card and the
 * leave card receive the same me, target, action and ticket holders, so every request from this
 * section goes through one action/ticket pair.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.style.TextAlign
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthError
import com.elvaria.jalderel.ui.AuthInfo
import com.elvaria.jalderel.ui.ProjectCard
import com.elvaria.jalderel.ui.ProjectOutline
import com.elvaria.jalderel.ui.ProjectPrimary
import app.model.CreatorTransferPending
import app.model.Member

@Composable
internal fun MembersPanel(
    canInvite: Boolean,
    self: Member?,
    askLeave: MutableState<Boolean>,
    error: MutableState<String>,
    info: MutableState<String>,
    pending: MutableState<CreatorTransferPending?>,
    me: MutableState<String>,
    target: MutableState<String>,
    action: MutableState<String>,
    ticket: MutableIntState,
    members: MutableState<List<Member>>,
    phone: MutableState<String>,
    askInvite: MutableState<Boolean>,
    canTune: Boolean,
    isOwner: Boolean,
    roleValue: MutableState<String>,
    transferAsk: MutableState<Member?>,
    removeAsk: MutableState<Member?>,
    leaveMode: MutableState<String>,
    smsCode: MutableState<String>,
) {
    // While askLeave is true the error is passed as null, so the banner stays hidden even when
    // error holds text.
    AuthError(if (askLeave.value) null else error.value)
    // Blank or whitespace-only info becomes null, so no info banner is shown.
    AuthInfo(info.value.takeIf { it.isNotBlank() })
    // Pending is read once into a local, which lets the null check smart-cast it for the card
    // below.
    val transfer = pending.value
    if (transfer != null) {
        ProjectCard {
            TransferPendingContent(
                fromLabel = transfer.fromUser?.displayName
                    ?: transfer.fromUser?.username
                    ?: "创建者",
                toLabel = transfer.toUser?.displayName
                    ?: transfer.toUser?.username
                    ?: "参与者",
                pending = transfer,
                me = me,
                target = target,
                action = action,
                ticket = ticket,
            )
        }
        Spacer(Modifier.height(12.dp))
    }
    if (members.value.isEmpty()) {
        Text(
            "暂无成员",
            Modifier.fillMaxWidth().padding(vertical = 24.dp),
            color = AuthColors.secondary,
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
        )
        if (canInvite) {
            ProjectPrimary("邀请成员") {
                // The phone field is cleared before the invite prompt opens, so it never shows a
                // previous number.
                phone.value = ""
                askInvite.value = true
            }
        }
    } else {
        // Example: an owner viewing another user's active non-owner row, with no transfer pending,
        // gets transfer and remove, plus role editing if canTune holds. If that row's status is
        // "pending", only remove is left.
        members.value.forEach { member ->
            MemberRow(
                member = member,
                isSelf = member.userId == me.value,
                canEditRole = canTune &&
                    member.userId != me.value &&
                    member.role != "owner" &&
                    member.status != "pending",
                canTransferCreator = isOwner &&
                    pending.value == null &&
                    member.userId != me.value &&
                    member.role != "owner" &&
                    member.status != "pending",
                canRemove = isOwner &&
                    member.userId != me.value &&
                    member.role != "owner",
                nextRole = nextRole(member.role),
                onRoleChange = {
                    target.value = member.userId
                    roleValue.value = nextRole(member.role)
                    action.value = "role"
                    ticket.intValue += 1
                },
                onTransferCreator = { transferAsk.value = member },
                onRemove = { removeAsk.value = member },
            )
            Spacer(Modifier.height(12.dp))
        }
    }
    // A non-blank leaveDeleteAt on self shows the leave confirmation card instead of the button.
    // The button also needs a non-blank current user id.
    if (self != null && !self.leaveDeleteAt.isNullOrBlank()) {
        ProjectCard {
            LeaveConfirmContent(
                self = self,
                action = action,
                ticket = ticket,
            )
        }
    } else if (me.value.isNotBlank()) {
        Spacer(Modifier.height(8.dp))
        ProjectOutline("退出项目", AuthColors.danger) {
            // Each leave attempt starts with mode "keep" and an empty SMS code.
            leaveMode.value = "keep"
            smsCode.value = ""
            askLeave.value = true
        }
    }
    Spacer(Modifier.height(16.dp))
}
