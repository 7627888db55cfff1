package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthError
import com.elvaria.jalderel.ui.AuthField
import com.elvaria.jalderel.ui.AuthInfo
import com.elvaria.jalderel.ui.AuthPrimary
import com.elvaria.jalderel.ui.AuthTextLink

/**
 * Compose content for the forgot-password form, with all state hoisted into the passed holders.
 * Step 1 shows only the phone field, and step 2 adds the code and both password fields.
 */
internal class ZhujForgotPasswordFormLambda3(
    private val phoneState: androidx.compose.runtime.MutableState<String>,
    private val errorState: androidx.compose.runtime.MutableState<String?>,
    private val stepState: androidx.compose.runtime.MutableIntState,
    private val codeState: androidx.compose.runtime.MutableState<String>,
    private val passwordState: androidx.compose.runtime.MutableState<String>,
    private val confirmState: androidx.compose.runtime.MutableState<String>,
    private val infoState: androidx.compose.runtime.MutableState<String?>,
    private val busyState: androidx.compose.runtime.MutableState<Boolean>,
    private val actionState: androidx.compose.runtime.MutableState<String?>,
    private val ticketState: androidx.compose.runtime.MutableIntState,
    private val smsLeftState: androidx.compose.runtime.MutableIntState,
) : kotlin.jvm.functions.Function2<Composer, Int, kotlin.Unit> {
    @Composable
    override fun invoke(__composer: Composer, __slot_table: Int) {
        bd.a_2.c(l6.v0_2.e(g7.v_2.a, 16f))
        y6.g1_2.a(text = "重置密码", color = AuthColors.brand, fontSize = ne.i_2.p(32), fontWeight = a8.d_2.r)
        bd.a_2.c(l6.v0_2.e(g7.v_2.a, 8f))
        y6.g1_2.a(text = "通过短信验证码重置您的登录密码", color = AuthColors.muted, fontSize = ne.i_2.p(14))
        bd.a_2.c(l6.v0_2.e(g7.v_2.a, 32f))
        // Every field edit clears errorState, so a shown error goes away as soon as any input
        // changes.
        AuthField(label = "手机号", value = phoneState.value, onValueChange = {
            phoneState.value = it
            errorState.value = null
        }, keyboardType = 3, maxLength = 11)
        if (stepState.intValue == 2) {
            bd.a_2.c(l6.v0_2.e(g7.v_2.a, 12f))
            AuthField(label = "短信验证码", value = codeState.value, onValueChange = {
                codeState.value = it
                errorState.value = null
            }, keyboardType = 3, maxLength = 6)
            bd.a_2.c(l6.v0_2.e(g7.v_2.a, 12f))
            AuthField(label = "新密码", value = passwordState.value, onValueChange = {
                passwordState.value = it
                errorState.value = null
            }, isPassword = true)
            bd.a_2.c(l6.v0_2.e(g7.v_2.a, 12f))
            AuthField(label = "确认新密码", value = confirmState.value, onValueChange = {
                confirmState.value = it
                errorState.value = null
            }, isPassword = true)
        }
        AuthError(message = errorState.value)
        AuthInfo(message = infoState.value)
        bd.a_2.c(l6.v0_2.e(g7.v_2.a, 24f))
        // Step 1 requests the SMS code, the next step submits the new password
        AuthPrimary(text = if (stepState.intValue == 1) "发送验证码" else "重置密码", enabled = !busyState.value, action = {
            if (stepState.intValue == 1) {
                // The button is disabled while busyState is true, so repeated taps cannot start
                // overlapping requests.
                forgotPasswordSend(busyState, phoneState, errorState, actionState, ticketState)
            } else {
                forgotPasswordReset(busyState, codeState, errorState, passwordState, confirmState, actionState, ticketState)
            }
        })
        // While smsLeftState is above zero, the link shows the remaining seconds, for example 42
        // gives "42s后可重发". Tapping it does nothing until the count reaches exactly 0.
        if (stepState.intValue == 2) {
            bd.a_2.c(l6.v0_2.e(g7.v_2.a, 8f))
            // Resending is only possible once the countdown has run out
            AuthTextLink(text = if (smsLeftState.intValue > 0) "${smsLeftState.intValue}s后可重发" else "重新发送验证码", color = AuthColors.secondary, action = {
                if (smsLeftState.intValue == 0) {
                    // The resend link reuses the step-1 send with the current phone value.
                    forgotPasswordSend(busyState, phoneState, errorState, actionState, ticketState)
                }
            })
        }
    }
}
