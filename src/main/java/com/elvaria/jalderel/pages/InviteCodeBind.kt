/*
 * Submits an invite code through zhujCall, then updates the dialog's Compose state and the profile
 * view model from the result. It calls paintJalderelFrame on both the error path and the success
 * path.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.ui.paintJalderelFrame

internal suspend fun submitInviteCode(vm: ProfileViewModel, code: String, invitingCode: MutableState<Boolean>, inviteCodeError: MutableState<String>, showInviteCode: MutableState<Boolean>, inviteCode: MutableState<String>) {
                val result = zhujCall { inviteCodeRequest(code) }
                val data = result.first
                val err = result.second
                // The flag is cleared before branching, so the in-progress state ends whether the
                // call failed or succeeded.
                invitingCode.value = false
                if (err != null || data == null) {
                    inviteCodeError.value = err ?: "绑定失败"
                    paintJalderelFrame()
                    return
                }
                val already = data.alreadyBound
                val staff = data.staffDisplayName.trim()
                // A non-blank trimmed staff name wins whatever alreadyBound is. For example,
                // alreadyBound=false with staff "  " falls through to the plain success text.
                val message = when {
                    already && staff.isNotBlank() -> "已绑定客服 $staff"
                    already -> "已绑定该邀请码"
                    staff.isNotBlank() -> "已绑定客服 $staff"
                    else -> "邀请码绑定成功"
                }
                showInviteCode.value = false
                inviteCode.value = ""
                inviteCodeError.value = ""
                vm.markReferralBound(message)
                paintJalderelFrame()
}
