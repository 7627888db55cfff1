/*
 * Renders a two-step password reset form and turns button taps into validated requests, using
 * state holders that the caller owns. While stepState is 1, only the phone field shows. At step 2
 * it adds the code, new-password and confirmation fields, plus a resend link gated by
 * smsLeftState. Neither request function does any network work: each validates its input, sets
 * actionState to "sms" or "reset", marks busyState and bumps ticketState, leaving the request to
 * code that observes those states. Every field edit clears errorState, so a stale message
 * disappears as soon as the user types.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.text.input.KeyboardType
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthError
import com.elvaria.jalderel.ui.AuthField
import com.elvaria.jalderel.ui.AuthInfo
import com.elvaria.jalderel.ui.AuthPrimary
import com.elvaria.jalderel.ui.AuthTextLink

/**
 * Only holds references to the caller's state objects. It reads stepState and smsLeftState but
 * never changes them, so moving between steps and running the countdown happen wherever those same
 * objects are updated.
 */
internal class ForgotPasswordFormFields(
    private val phoneState: MutableState<String>,
    private val errorState: MutableState<String?>,
    private val stepState: MutableIntState,
    private val codeState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val confirmState: MutableState<String>,
    private val infoState: MutableState<String?>,
    private val busyState: MutableState<Boolean>,
    private val actionState: MutableState<String?>,
    private val ticketState: MutableIntState,
    private val smsLeftState: MutableIntState,
) {
    @Composable
    operator fun invoke() {
        Spacer(Modifier.height(16.dp))
        Text(text = "重置密码", color = AuthColors.brand, fontSize = 32.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        Text(text = "通过短信验证码重置您的登录密码", color = AuthColors.muted, fontSize = 14.sp)
        Spacer(Modifier.height(32.dp))
        // The 11-character cap matches the exact-length check in forgotPasswordSend.
        AuthField(placeholder = "手机号", value = phoneState.value, onValue = {
            phoneState.value = it
            errorState.value = null
        }, keyboardType = KeyboardType.Number, maxLength = 11)
        // Only step 2 shows these fields, yet any step other than 1 gives the button its reset
        // label and reset behaviour.
        if (stepState.intValue == 2) {
            Spacer(Modifier.height(12.dp))
            AuthField(placeholder = "短信验证码", value = codeState.value, onValue = {
                codeState.value = it
                errorState.value = null
            }, keyboardType = KeyboardType.Number, maxLength = 6)
            Spacer(Modifier.height(12.dp))
            AuthField(placeholder = "新密码", value = passwordState.value, onValue = {
                passwordState.value = it
                errorState.value = null
            }, password = true)
            Spacer(Modifier.height(12.dp))
            AuthField(placeholder = "确认新密码", value = confirmState.value, onValue = {
                confirmState.value = it
                errorState.value = null
            }, password = true)
        }
        AuthError(text = errorState.value)
        AuthInfo(text = infoState.value)
        Spacer(Modifier.height(24.dp))
        // Step 1 requests the SMS code, the next step submits the new password
        AuthPrimary(text = if (stepState.intValue == 1) "发送验证码" else "重置密码", enabled = !busyState.value, onClick = {
            if (stepState.intValue == 1) {
                forgotPasswordSend(busyState, phoneState, errorState, actionState, ticketState)
            } else {
                forgotPasswordReset(busyState, codeState, errorState, passwordState, confirmState, actionState, ticketState)
            }
        })
        if (stepState.intValue == 2) {
            Spacer(Modifier.height(8.dp))
            // Resending is only possible once the countdown has run out
            AuthTextLink(text = if (smsLeftState.intValue > 0) "${smsLeftState.intValue}s后可重发" else "重新发送验证码", color = AuthColors.secondary, onClick = {
                if (smsLeftState.intValue == 0) {
                    // A resend goes back through the same phone validation, so a phone edited
                    // after reaching step 2 is checked again.
                    forgotPasswordSend(busyState, phoneState, errorState, actionState, ticketState)
                }
            })
        }
    }
}

/** Step 1: an 11-digit phone is needed before the code is sent. */
internal fun forgotPasswordSend(
    busy: MutableState<Boolean>,
    phone: MutableState<String>,
    error: MutableState<String?>,
    action: MutableState<String?>,
    ticket: MutableIntState,
) {
    // Drops repeat taps until something outside this function clears busy.
    if (busy.value) return
    // Only the length is checked, not whether the characters are digits; a 10-character input sets
    // the error and stops here.
    if (phone.value.length != 11) { error.value = "请输入正确的手机号"; return }
    // Incrementing the ticket gives a new value on every accepted request, so two sends in a row
    // each register even though action stays "sms".
    error.value = null; action.value = "sms"; busy.value = true; ticket.intValue++
}

/** Step 2: the code needs at least 4 characters and the password at least 6, and both passwords must match. */
internal fun forgotPasswordReset(
    busy: MutableState<Boolean>,
    code: MutableState<String>,
    error: MutableState<String?>,
    password: MutableState<String>,
    confirm: MutableState<String>,
    action: MutableState<String?>,
    ticket: MutableIntState,
) {
    if (busy.value) return
    // The rules run in order and stop at the first failure: a 3-character code reports the code
    // error even if the passwords also mismatch.
    if (code.value.length < 4) { error.value = "请输入验证码"; return }
    if (password.value.length < 6) { error.value = "密码至少6位"; return }
    if (password.value != confirm.value) { error.value = "两次密码不一致"; return }
    error.value = null; action.value = "reset"; busy.value = true; ticket.intValue++
}
