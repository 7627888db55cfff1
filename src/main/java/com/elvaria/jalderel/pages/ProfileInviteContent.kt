/*
 * Renders the invite-code dialog body: a title, a hint, a six-character input, an inline error, a
 * confirm button and a cancel link. Every value it shows comes from MutableState holders that the
 * caller owns. Typed text is normalised on each change. Confirming checks the length, then
 * launches submitInviteCode in the given scope. Cancelling hides the dialog, clears the code and
 * error, and then launches the cancel action. While invitingCode is true, the button label changes
 * and the cancel link ignores taps.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.text.style.TextAlign
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthField
import com.elvaria.jalderel.ui.AuthPrimary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ProfileInviteContent(
    private val scope: CoroutineScope,
    private val model: ProfileViewModel,
    private val inviteCode: MutableState<String>,
    private val inviteCodeError: MutableState<String>,
    private val invitingCode: MutableState<Boolean>,
    private val showInviteCode: MutableState<Boolean>,
) {
    @Composable
    fun Content() {
        Text(
            text = "填写邀请码",
            color = AuthColors.ink,
            fontSize = 20.sp,
            fontWeight = FontWeight.Medium,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = "请输入客服提供的 6 位邀请码",
            color = AuthColors.muted,
            fontSize = 13.sp,
        )
        Spacer(Modifier.height(16.dp))
        AuthField(
            "6 位邀请码",
            inviteCode.value,
            { onInviteCodeChanged(it) },
            maxLength = 6,
        )
        // The error shows only when it is non-blank, and onInviteCodeChanged clears it on every
        // edit, so it disappears as soon as the user types.
        if (inviteCodeError.value.isNotBlank()) {
            Spacer(Modifier.height(8.dp))
            Text(
                text = inviteCodeError.value,
                color = AuthColors.danger,
                fontSize = 13.sp,
            )
        }
        Spacer(Modifier.height(16.dp))
        AuthPrimary(
            if (invitingCode.value) "绑定中…" else "确认绑定",
            !invitingCode.value,
        ) { confirmInviteCode() }
        Spacer(Modifier.height(12.dp))
        // The clickable comes before the padding, so the 8dp vertical padding is part of the tap
        // area.
        Text(
            text = "取消",
            modifier = Modifier.fillMaxWidth().clickable(enabled = !invitingCode.value) {
                dismissInviteCode()
            }.padding(vertical = 8.dp),
            color = AuthColors.muted,
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
        )
    }

    private fun confirmInviteCode() {
        // The value is normalised again before the length check, so "a1b2c" becomes "A1B2C", which
        // has 5 characters and takes the error path.
        val code = inviteCode.value.trim().uppercase()
        if (code.length != 6) {
            inviteCodeError.value = "请输入 6 位邀请码"
            // The error action runs in the scope without being awaited, and the return keeps a
            // short code from ever reaching submitInviteCode.
            scope.launch {
                inviteCodeLengthErrorAction()
            }
            return
        }
        // The in-progress flag is set and the old error cleared before launching, so the label
        // reads "绑定中…" and cancel is blocked during the request. submitInviteCode receives all the
        // state holders, so it can update the flag, error, visibility and code after the call.
        invitingCode.value = true
        inviteCodeError.value = ""
        scope.launch {
            submitInviteCode(
                vm = model,
                code = code,
                invitingCode = invitingCode,
                inviteCodeError = inviteCodeError,
                showInviteCode = showInviteCode,
                inviteCode = inviteCode,
            )
        }
    }

    /**
     * The state is reset first, so the dialog closes and an empty code shows next time, even
     * before inviteCodeCancelAction runs.
     */
    private fun dismissInviteCode() {
        showInviteCode.value = false
        inviteCode.value = ""
        inviteCodeError.value = ""
        scope.launch {
            inviteCodeCancelAction()
        }
    }

    // Keeps only letters and digits, upper-cased, at most 6 characters.
    private fun onInviteCodeChanged(value: String) {
        // For example, " ab-12cd9" trims to "ab-12cd9", upper-cases to "AB-12CD9", filters to
        // "AB12CD9" and is cut to "AB12CD".
        val code = value.trim()
            .uppercase()
            .filter { it.isLetterOrDigit() }
            .take(6)
        inviteCode.value = code
        inviteCodeError.value = ""
    }
}
