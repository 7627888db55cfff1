package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.width
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthError
import com.elvaria.jalderel.ui.AuthField
import com.elvaria.jalderel.ui.AuthInfo
import com.elvaria.jalderel.ui.AuthPrimary
import com.elvaria.jalderel.ui.AuthSideButton
import com.elvaria.jalderel.ui.AuthTextLink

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
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        Spacer(Modifier.height(24.dp))
        Text("绑定手机号", color = AuthColors.brand, fontSize = 32.sp, fontWeight = a8.d_2.r)
        Spacer(Modifier.height(24.dp))
        if (gated) {
            Text(
                "按平台要求，需完成真实姓名与手机号绑定后才能使用全部功能",
                color = AuthColors.secondary, fontSize = 13.sp,
            )
            Spacer(Modifier.height(16.dp))
            // Real name is cut to 50 characters on every edit.
            AuthField("真实姓名", realName.value, { realName.value = it.take(50) })
            Spacer(Modifier.height(16.dp))
        }
        AuthField("手机号", phone.value, { phone.value = it }, kw = 3, maxLen = 11)
        Spacer(Modifier.height(16.dp))
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.weight(1f)) {
                AuthField("验证码", code.value, { code.value = it }, kw = 3, maxLen = 6)
            }
            Spacer(Modifier.width(8.dp))
            // While smsLeft is positive the button shows the remaining seconds, e.g. 42 gives
            // "42s"; at zero it reads "发送".
            val label = if (smsLeft.value > 0) "${smsLeft.value}s" else "发送"   // 倒计时防连点
            // Enabled only when idle and the countdown has reached zero. The busy re-check drops a
            // tap that lands before recomposition disables the button.
            AuthSideButton(label, !busy.value && smsLeft.value == 0, {
                if (!busy.value) {
                    action.value = "sms"
                    busy.value = true
                    // Each accepted tap raises ticket by one, so two sends with the same action
                    // still give distinct values.
                    ticket.value = ticket.value + 1
                }
            })
        }
        Spacer(Modifier.height(24.dp))
        // Same guard as the send button, but only busy disables this one; the SMS countdown does
        // not.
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
        AuthTextLink("手机号丢失？点此找回账号", AuthColors.secondary, { nav.open("zhuj_feedback") })
    }
}
