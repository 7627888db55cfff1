/*
 * Renders the invite-member dialog body, with a phone field, an error line, a validity note and
 * cancel/send buttons, all driven by MutableState holders the caller owns. Typing writes through
 * to invitePhone. submitInvite checks the trimmed number, sets inviting to lock both buttons, and
 * launches the inviteMember request in scope. On success it hides the dialog through showInvite,
 * clears the phone and flashes a toast. On failure the error text goes to inviteError and
 * paintJalderelFrame is called.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import androidx.compose.ui.text.input.KeyboardType
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.teams
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthError
import com.elvaria.jalderel.ui.AuthField
import com.elvaria.jalderel.ui.paintJalderelFrame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Dialog body for invite-member. */
internal class InviteDialogContent(
    private val invitePhone: MutableState<String>,
    private val inviteError: MutableState<String>,
    private val scope: CoroutineScope,
    private val teamId: String,
    private val inviting: MutableState<Boolean>,
    private val showInvite: MutableState<Boolean>,
    private val toast: MutableState<String>,
) {
    @Composable
    fun Content() {
        Text(
            text = "对方手机号",
            color = AuthColors.secondary,
            fontSize = 13.sp,
        )
        Spacer(modifier = Modifier.height(8.dp))
        AuthField(
            placeholder = "仅支持已注册并绑定该手机号的用户",
            value = readInvitePhone(invitePhone),
            onValue = { setInvitePhone(it) },
            keyboardType = KeyboardType.Phone,
        )
        // A null or blank error is passed to AuthError as null, so writing "" into inviteError
        // hides the error row.
        val err = readInviteError(inviteError)
        AuthError(if (err.isNullOrBlank()) null else err)
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = "邀请 7 天内有效；接受邀请仅加入团队，不占用会员席位",
            color = AuthColors.muted,
            fontSize = 12.sp,
        )
        Spacer(modifier = Modifier.height(16.dp))
        Row(
            modifier = Modifier.fillMaxWidth(1f),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both buttons are disabled while inviting is true, so a request in flight can be
            // neither cancelled nor sent a second time.
            TeamDialogOutline(
                text = "取消",
                modifier = Modifier.weight(1f),
                enabled = !readInviting(inviting),
                onClick = { hideInviteDialog() },
            )
            TeamDialogFill(
                text = if (readInviting(inviting)) "发送中…" else "发送邀请",
                modifier = Modifier.weight(1f),
                enabled = !readInviting(inviting),
                onClick = { submitInvite() },
            )
        }
    }

    private fun setInvitePhone(it: String) {
        updateInvitePhone(invitePhone, it)
    }

    /**
     * Closes the dialog by setting showInvite to false, then calls paintJalderelFrame in a
     * coroutine launched in scope.
     */
    private fun hideInviteDialog() {
        updateShowInvite(showInvite, false)
        scope.launch {
            paintJalderelFrame()
        }
    }

    private fun submitInvite() {
        val account = invitePhone.value.trim()
        // The trimmed input must be exactly 11 digits starting with 1. For example, " 13800138000
        // " passes, but "23800138000" and "1380013800" fail.
        if (!account.matches(Regex("^1\\d{10}$"))) {
            updateInviteError(inviteError, "请输入正确的 11 位手机号")
            scope.launch {
                paintJalderelFrame()
            }
            return
        }
        // The buttons are locked and any stale error is cleared before the coroutine starts, so
        // the disabled state applies at once.
        updateInviting(inviting, true)
        updateInviteError(inviteError, "")
        scope.launch {
            // The second element of the pair returned by zhujCall is used as the error, and null
            // means success.
            val err = zhujCall { ZhujJalderelServices.teams().inviteMember(teamId, account) }.second
            // inviting is reset before branching, so the buttons re-enable on both success and
            // failure.
            updateInviting(inviting, false)
            if (err == null) {
                updateShowInvite(showInvite, false)
                // The number is cleared only on success, so after an error it stays in the field
                // for a retry.
                updateInvitePhone(invitePhone, "")
                flash(scope, toast, "邀请已发送，对方 7 天内有效")
            } else {
                updateInviteError(inviteError, err)
                paintJalderelFrame()
            }
        }
    }

}
