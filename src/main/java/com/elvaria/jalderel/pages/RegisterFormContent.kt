/*
 * Keeps all registration form state in remembered Compose values and runs network work through one
 * counter. Send-code and register clicks set an action string and the busy flag, then bump ticket,
 * which restarts the LaunchedEffect. The effect reads the action, calls the service, and writes
 * the error or info text. On success it either starts the 60-second countdown or opens the main
 * app and closes this page. A privacy gate and an agreement prompt are layered over the form, and
 * privacy consent is saved to prefs.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.api.ErrorResult
import app.api.Success
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthBrand
import com.elvaria.jalderel.ui.AuthBusyCover
import com.elvaria.jalderel.ui.AuthChoiceDialog
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthPage
import com.elvaria.jalderel.ui.AuthPrivacyGate
import com.elvaria.jalderel.ui.paintJalderelFrame
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.width
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.input.KeyboardType
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import kotlinx.coroutines.CancellationException

/**
 * Registration form: optional name, phone number, SMS code with a send button,
 * agreement consent and the register action.
 */
@Composable
internal fun ZhujRegisterForm(nav: ZhujNav) {
    // Only a stored "1" counts as consent; a missing value shows the gate.
    val privacyOk = remember { mutableStateOf(nav.prefs().getString("zhuj_jalderel_privacy") == "1") }
    val name = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    val code = remember { mutableStateOf("") }
    // Seconds left before another code may be requested. It is set to 60 only after a successful
    // send and is handed to SmsCountdownEffect.
    val smsLeft = remember { androidx.compose.runtime.mutableIntStateOf(0) }
    val busy = remember { mutableStateOf(false) }
    // "sms" selects the send-code branch of the effect. Any other value, including "register" and
    // "go", runs registration.
    val action = remember { mutableStateOf("") }
    val ticket = remember { androidx.compose.runtime.mutableIntStateOf(0) }
    val agreed = remember { mutableStateOf(false) }
    val askAgree = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf("") }
    val info = remember { mutableStateOf("") }

    // This only requests a code. The countdown itself starts in the effect, and only after a
    // successful send.
    fun startSmsCountdown() {
        // While busy, a second tap is ignored, so at most one request is in flight per ticket.
        if (busy.value) return
        action.value = "sms"
        busy.value = true
        ticket.intValue += 1
    }

    fun submit() {
        if (busy.value) return
        // Without agreement, the prompt is shown instead. Confirming it sets agreed and starts
        // registration with action "go".
        if (!agreed.value) {
            askAgree.value = true; return
        }
        action.value = "register"
        busy.value = true
        ticket.intValue += 1
    }

    // Both handlers only close this page, returning to whatever page opened it.
    fun closeOnLogin() = nav.close()
    fun closeOnBack() = nav.close()

    Box(Modifier.fillMaxSize()) {
    AuthPage {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = "返回登录",
                color = AuthColors.brandInk, fontSize = 15.sp,
                modifier = Modifier.clickable { closeOnBack() }.padding(vertical = 8.dp),
            )
        }

        AuthBrand(subtitle = "注册账号，开启智能施工管理", titleSize = 28)

        com.elvaria.jalderel.ui.AuthField("姓名-可稍后在登录后设置（选填）", name.value, { name.value = it })

        Spacer(Modifier.height(12.dp))

        com.elvaria.jalderel.ui.AuthField(
            "手机号 *", phone.value, { phone.value = it },
            keyboardType = KeyboardType.Number, maxLength = 11,
        )

        Spacer(Modifier.height(12.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(Modifier.weight(1f)) {
                com.elvaria.jalderel.ui.AuthField(
                    "请输入短信验证码 *", code.value, { code.value = it },
                    keyboardType = KeyboardType.Number, maxLength = 6,
                )
            }

            Spacer(Modifier.width(8.dp))

            // For example, an 11-digit phone with smsLeft 0 and no request running enables the
            // button. With smsLeft 45, the label reads "45s" and the button stays disabled.
            val canSend = smsLeft.intValue == 0 && phone.value.length == 11 && !busy.value

            com.elvaria.jalderel.ui.AuthSideButton(
                text = if (smsLeft.intValue > 0) "${smsLeft.intValue}s" else "获取验证码",
                enabled = canSend,
                onClick = { startSmsCountdown() },
            )
        }

        Spacer(Modifier.height(16.dp))

        com.elvaria.jalderel.ui.AuthAgreementRow(
            checked = agreed.value,
            onChecked = { agreed.value = it },
            onUser = { nav.openAgreement("user") },
            onPrivacy = { nav.openAgreement("privacy") },
        )

        Spacer(Modifier.height(12.dp))
        com.elvaria.jalderel.ui.AuthPrimary(
            text = "注册并登录",
            enabled = code.value.length >= 4 && !busy.value,
            onClick = { submit() },
        )

        Spacer(Modifier.height(12.dp))
        com.elvaria.jalderel.ui.AuthTextLink("已有账号？去登录", onClick = { closeOnLogin() })

        com.elvaria.jalderel.ui.AuthError(error.value)
        com.elvaria.jalderel.ui.AuthInfo(info.value)

        Spacer(Modifier.height(24.dp))
        Text(text = "技术支持：示例工作室  |  邮箱：support@studio.example", color = AuthColors.muted, fontSize = 11.sp)
        Spacer(Modifier.height(4.dp))
        Text(text = "© 2026 示例工作室 · 保留所有权利", color = AuthColors.muted, fontSize = 11.sp)
    }
    }
    // These overlays follow AuthPage inside the Box, so they cover the form. The privacy gate
    // takes precedence over the agreement prompt.
    if (!privacyOk.value) {
        AuthPrivacyGate(
            onDisagree = { nav.close() },
            onAgree = {
                nav.prefs().setString("zhuj_jalderel_privacy", "1")
                privacyOk.value = true
            },
            onPrivacy = { nav.openAgreement("privacy") },
            onUser = { nav.openAgreement("user") },
            disagreeText = "不同意并返回"
        )
    } else if (askAgree.value) {
        AuthChoiceDialog(
            title = "阅读并同意协议",
            body = "请先阅读并同意《用户协议》和《隐私政策》后继续注册。",
            confirm = "同意并继续",
            onConfirm = {
                agreed.value = true
                askAgree.value = false
                if (!busy.value) {
                    action.value = "go"
                    busy.value = true
                    ticket.intValue += 1
                }
            },
            onDismiss = { askAgree.value = false }
        )
    }
    // This is drawn last in the Box, so the cover sits above both the form and any dialog.
    if (busy.value) AuthBusyCover("注册中...")
    }

    SmsCountdownEffect(smsLeft)

    // Each bump of ticket runs the pending action once.
    LaunchedEffect(ticket.intValue) {
        // Ticket is 0 on first composition, so no request runs until a button bumps it.
        if (ticket.intValue == 0) return@LaunchedEffect
        try {
            val api = ZhujJalderelServices.api
            // With no api available, no call is made and only the not-ready message is shown.
            if (api != null) {
                val auth = ZhujJalderelServices.auth()
                when (action.value) {
                    "sms" -> {
                        val sent = zhujCall { registerSent(auth, phone) }
                        // A transport error takes precedence. Otherwise the ErrorResult message is
                        // used, and the error is cleared on Success.
                        error.value = sent.second ?: (sent.first as? ErrorResult)?.message ?: ""
                        if (sent.first is Success<*>) { info.value = "验证码已发送"; smsLeft.intValue = 60 }
                    }
                    else -> {
                        val outcome = zhujCall { registerOutcome(auth, phone, code, name) }
                        error.value = outcome.second ?: (outcome.first as? ErrorResult)?.message ?: ""
                        // The main app page is opened first, then this registration page is
                        // closed.
                        if (outcome.first is Success<*>) { nav.open("zhuj_app"); nav.close() }
                    }
                }
            } else {
                error.value = "登录服务还没准备好，请稍后重试"
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops properly; otherwise the Throwable
            // catch below would swallow it.
            throw e
        } catch (e: Throwable) {
            // A null or blank exception message falls back to the generic registration failure
            // text.
            error.value = e.message.takeIf { !it.isNullOrBlank() } ?: "注册失败"
        } finally {
            // Busy is cleared on every exit path, including errors and cancellation, which
            // re-enables the buttons and removes the busy cover.
            busy.value = false
        }
    }
}
