/*
 * Draws the bind-phone screen and turns taps into writes on caller-owned state holders. The class
 * draws the fields, the send-code and bind buttons and the recovery link. The top-level composable
 * draws the overwrite-confirm dialog, the logout confirm and the busy cover. Every request start
 * writes the same three holders: action names the request, busy goes true and ticket goes up by
 * one. Confirming the overwrite dialog sets replace before starting a bind.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthBusyCover
import com.elvaria.jalderel.ui.AuthChoiceDialog
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthError
import com.elvaria.jalderel.ui.AuthField
import com.elvaria.jalderel.ui.AuthInfo
import com.elvaria.jalderel.ui.AuthPrimary
import com.elvaria.jalderel.ui.AuthSideButton
import com.elvaria.jalderel.ui.AuthTextLink
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.width
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.text.input.KeyboardType
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp

/**
 * Closes the exit dialog, then either calls syncLoggedIn when embedded or hands control to the
 * caller's onLoggedOut callback.
 */
private fun doLogout(
    embedded: Boolean,
    onLoggedOut: () -> Unit,
    showExitConfirm: MutableState<Boolean>,
) {
    // runCatching swallows any exception from auth(), the session lookup or signOut, so the dialog
    // still closes and the logout path still runs; a null session skips signOut.
    runCatching { ZhujJalderelServices.auth().session?.signOut() }
    showExitConfirm.value = false
    if (embedded) {
        ZhujJalderelServices.syncLoggedIn()
    } else {
        onLoggedOut()
    }
}

// Dialogs and the busy cover shown over the bind-phone form
@Composable
fun BindPhoneFormContent(
    embedded: Boolean,
    onLoggedOut: () -> Unit,
    replaceMessage: MutableState<String?>,
    replace: MutableState<Boolean>,
    busy: MutableState<Boolean>,
    action: MutableState<String>,
    ticket: MutableIntState,
    showExitConfirm: MutableState<Boolean>,
) {
    // The dialog stays up while the message is non-null; both confirm and dismiss set it back to
    // null, which hides it.
    val message = replaceMessage.value
    if (message != null) {
        AuthChoiceDialog(
            title = "换绑确认",
            body = message + "\n\n确认后当前登录账号将换绑到该手机号对应账号，原绑定将被覆盖。",
            confirm = "确认换绑",
            onConfirm = {
                replace.value = true
                replaceMessage.value = null
                // Start the bind request unless one is already running
                if (!busy.value) {
                    // Same start pattern as the form buttons; if busy is already true, the replace
                    // flag stays set but no new request starts.
                    action.value = "bind"
                    busy.value = true
                    ticket.intValue += 1
                }
            },
            onDismiss = {
                replaceMessage.value = null
            },
        )
    }

    // 退出登录二次确认
    if (showExitConfirm.value) {
        AuthChoiceDialog(
            title = "退出登录", body = "未完成实名绑定前无法使用 APP 功能，确定退出登录吗？", confirm = "退出",
            onConfirm = { doLogout(embedded, onLoggedOut, showExitConfirm) }, onDismiss = {
                showExitConfirm.value = false
            })
    }

    // Any action other than "sms", including "bind", shows the binding label.
    if (busy.value) {
        AuthBusyCover(
            if (action.value == "sms") "发送中..." else "绑定中..."
        )
    }
}

/**
 * 绑定手机 · 表单内容。
 *
 * [gated] 为真时顶部插入「完成绑定后才能使用全部功能」说明与「真实姓名」字段。
 */
internal class BindPhoneFormContent(
    private val gated: Boolean,
    private val nav: ZhujNav,
    private val realName: MutableState<String>,
    private val phone: MutableState<String>,
    private val code: MutableState<String>,
    private val smsLeft: MutableIntState,
    private val busy: MutableState<Boolean>,
    private val action: MutableState<String>,
    private val ticket: MutableIntState,
    private val error: MutableState<String>,
    private val info: MutableState<String>,
) {
    /**
     * As an operator, an instance is called like a composable, for example form(); gated adds the
     * notice and the real-name field.
     */
    @Composable operator fun invoke() {
        Spacer(Modifier.height(24.dp))
        Text("绑定手机号", color = AuthColors.brand, fontSize = 32.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(24.dp))
        if (gated) {
            Text(
                "按平台要求，需完成真实姓名与手机号绑定后才能使用全部功能",
                color = AuthColors.secondary, fontSize = 13.sp,
            )
            Spacer(Modifier.height(16.dp))
            // Input is cut to its first 50 characters on every edit.
            AuthField("真实姓名", realName.value, { realName.value = it.take(50) })
            Spacer(Modifier.height(16.dp))
        }
        // Phone and code are stored as typed; sendBindCode and submitBind trim them when sending.
        AuthField("手机号", phone.value, { phone.value = it }, keyboardType = KeyboardType.Number, maxLength = 11)
        Spacer(Modifier.height(16.dp))
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.weight(1f)) {
                AuthField("验证码", code.value, { code.value = it }, keyboardType = KeyboardType.Number, maxLength = 6)
            }
            Spacer(Modifier.width(8.dp))
            // With smsLeft at 42 the button reads "42s" and stays disabled; it enables only at 0
            // and while not busy.
            val label = if (smsLeft.value > 0) "${smsLeft.value}s" else "发送"   // 倒计时防连点
            AuthSideButton(label, !busy.value && smsLeft.value == 0, {
                // Repeats the enabled check inside the handler, so a tap landing while busy does
                // nothing.
                if (!busy.value) {
                    action.value = "sms"
                    busy.value = true
                    ticket.value = ticket.value + 1
                }
            })
        }
        Spacer(Modifier.height(24.dp))
        AuthPrimary("绑定", !busy.value, {
            if (!busy.value) {
                action.value = "bind"
                busy.value = true
                ticket.value = ticket.value + 1
            }
        })
        AuthError(error.value)
        AuthInfo(info.value)
        // 手机号丢失 → 点此进入反馈页找回账号
        Spacer(Modifier.height(16.dp))
        // Opens the feedback route by its name, regardless of busy.
        AuthTextLink("手机号丢失？点此找回账号", AuthColors.secondary, { nav.open("zhuj_feedback") })
    }
}
