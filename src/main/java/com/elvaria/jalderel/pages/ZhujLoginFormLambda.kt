/*
 * Draws the login form from one observed `LoginUiState` and sends every user action to
 * `LoginViewModel` or `ZhujNav`, holding no state of its own. A non-blank `challengeUser` selects
 * a short SMS-verification panel. Otherwise a password or SMS form is shown, chosen by `smsMode`,
 * followed by third-party buttons, links and the agreement row. Submit actions go through
 * `vm.gate` with a string key, and each submit button first calls `dismissKeyboard`. The state's
 * `info` is compared with the fixed `notice` so that this text is shown in only one place.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.border
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.layout.width
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.graphics.RectangleShape
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.text.input.KeyboardType
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthAgreementRow
import com.elvaria.jalderel.ui.AuthAppleButton
import com.elvaria.jalderel.ui.AuthBrand
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthError
import com.elvaria.jalderel.ui.AuthField
import com.elvaria.jalderel.ui.AuthHuaweiButton
import com.elvaria.jalderel.ui.AuthInfo
import com.elvaria.jalderel.ui.AuthLineField
import com.elvaria.jalderel.ui.AuthModeSwitch
import com.elvaria.jalderel.ui.AuthPrimary
import com.elvaria.jalderel.ui.AuthSideButton
import com.elvaria.jalderel.ui.AuthTextLink
import com.elvaria.jalderel.ui.AuthWeChatButton
import com.elvaria.jalderel.ui.ZhujCaptcha
import com.elvaria.jalderel.ui.captchaHasGlyphs

/**
 * Bundles the inputs the form needs so it can be called as a plain composable. The caller owns the
 * state holder, the view model and the navigator.
 */
internal class ZhujLoginFormLambda(
    private val notice: String,
    private val vm: LoginViewModel,
    private val dismissKeyboard: () -> Unit,
    private val sDelegate: State<LoginUiState>,
    private val nav: ZhujNav,
) {
    /**
     * Each `sDelegate.value` read during composition subscribes this body to the state, so any
     * field change redraws the affected parts.
     */
    @Composable
    operator fun invoke() {
        AuthBrand("AI驱动的工程文档管理平台")
        if (!notice.isBlank() && sDelegate.value.info == notice) {
            Text(notice, color = AuthColors.secondary, fontSize = 13.sp)
            Spacer(Modifier.height(12.dp))
        }
        if (!sDelegate.value.challengeUser.isBlank()) {
            // Pending SMS verification challenge
            Column(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).padding(0.dp),
            ) {
                Text(
                    "需要短信验证",
                    color = AuthColors.brandInk,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Spacer(Modifier.height(6.dp))
                // A blank phone falls back to a generic label instead of printing an empty number.
                val challengePhone = sDelegate.value.challengePhone
                Text(
                    "验证码将发送至 " + (if (challengePhone.isBlank()) "绑定手机号" else challengePhone),
                    color = AuthColors.secondary,
                    fontSize = 13.sp,
                )
                Spacer(Modifier.height(12.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The challenge code has its own field, `challengeCode`, separate from the
                    // SMS-login code, and is capped at 6 characters.
                    AuthLineField(
                        value = sDelegate.value.challengeCode,
                        onValue = { vm.onChallengeCode(it) },
                        placeholder = "短信验证码",
                        maxLength = 6,
                        modifier = Modifier.weight(1f),
                    )
                    Spacer(Modifier.width(8.dp))
                    // While the countdown runs, the button shows the remaining seconds: `smsLeft`
                    // 30 gives "30s" and the button is disabled. Only at 0, and when no auth call
                    // is busy, does it become tappable again.
                    val str = if (sDelegate.value.smsLeft > 0) "${sDelegate.value.smsLeft}s" else "获取验证码"
                    AuthSideButton(
                        text = str,
                        enabled = sDelegate.value.smsLeft == 0 && !sDelegate.value.authBusy,
                        onClick = { vm.gate("sendLoginSms") },
                    )
                }
                Spacer(Modifier.height(12.dp))
                // The keyboard is dismissed before the gated verify call, and the button stays
                // disabled while `authBusy` is set.
                AuthPrimary(
                    text = "验证并登录",
                    enabled = !sDelegate.value.authBusy,
                    onClick = {
                        dismissKeyboard()
                        vm.gate("verifyLoginSms")
                    },
                )
                // Only `vm.clearChallenge()` is called. The normal form returns only once
                // `challengeUser` reads as blank again.
                AuthTextLink(
                    text = "返回密码登录",
                    color = AuthColors.secondary,
                    onClick = { vm.clearChallenge() },
                )
            }
        } else {
            val value = sDelegate.value.smsMode
            // The switch only reports the chosen mode to the view model. The visible form changes
            // when `smsMode` comes back through the state.
            AuthModeSwitch(
                smsMode = value,
                onPassword = { vm.onSmsMode(false) },
                onSms = { vm.onSmsMode(true) },
            )
            Spacer(Modifier.height(16.dp))
            if (sDelegate.value.smsMode) {
                // The phone field uses a numeric keyboard and accepts at most 11 characters.
                AuthField(
                    placeholder = "手机号",
                    value = sDelegate.value.phone,
                    onValue = { vm.onPhone(it) },
                    keyboardType = KeyboardType.Number,
                    maxLength = 11,
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    "短信验证码",
                    modifier = Modifier.fillMaxWidth(),
                    color = AuthColors.ink,
                    fontSize = 13.sp,
                )
                Spacer(Modifier.height(4.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    AuthLineField(
                        value = sDelegate.value.smsCode,
                        onValue = { vm.onSmsCode(it) },
                        placeholder = "请输入短信验证码",
                        maxLength = 6,
                        modifier = Modifier.weight(1f),
                    )
                    Spacer(Modifier.width(8.dp))
                    val str = if (sDelegate.value.smsLeft > 0) "${sDelegate.value.smsLeft}s" else "获取验证码"
                    // This send button needs three conditions: no countdown running, no auth call
                    // busy and no code request busy.
                    AuthSideButton(
                        text = str,
                        enabled = sDelegate.value.smsLeft == 0 && !sDelegate.value.authBusy &&
                            !sDelegate.value.codeBusy,
                        onClick = { vm.beginSms() },
                    )
                }
            } else {
                // In password mode the fields are bound to `username` and `password`, and the
                // second field is masked.
                AuthField(
                    placeholder = "用户名 / 手机号",
                    value = sDelegate.value.username,
                    onValue = { vm.onUsername(it) },
                )
                Spacer(Modifier.height(12.dp))
                AuthField(
                    placeholder = "密码",
                    value = sDelegate.value.password,
                    onValue = { vm.onPassword(it) },
                    password = true,
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    "验证码",
                    modifier = Modifier.fillMaxWidth(),
                    color = AuthColors.secondary,
                    fontSize = 13.sp,
                )
                Spacer(Modifier.height(4.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The captcha answer accepts text input up to 6 characters.
                    AuthLineField(
                        value = sDelegate.value.captchaCode,
                        onValue = { vm.onCaptchaCode(it) },
                        placeholder = "请输入验证码",
                        keyboardType = KeyboardType.Text,
                        maxLength = 6,
                        modifier = Modifier.weight(1f),
                    )
                    Spacer(Modifier.width(12.dp))
                    // Only render the captcha image once the SVG actually contains glyphs
                    val showCaptcha = !sDelegate.value.captchaSvg.isBlank() &&
                        captchaHasGlyphs(sDelegate.value.captchaSvg)
                    // The tile has a fixed size of 120 by 42 dp. `clip` comes before `background`,
                    // so the rectangular fill is cut to the rounded corners. The tile is tappable
                    // in every state, so it also serves as a retry when no image is loaded.
                    Box(
                        modifier = Modifier
                            .size(120.dp, 42.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color(0xFFF5F3EE), RectangleShape)
                            .border(1.dp, Color(0x381A1A1A), RoundedCornerShape(8.dp))
                            .clickable { vm.refreshCaptcha() },
                        contentAlignment = Alignment.Center,
                    ) {
                        // The image is drawn only when the SVG is non-blank and `captchaHasGlyphs`
                        // accepts it. Otherwise the tile shows a loading label while
                        // `captchaLoading` is true, or a tap-to-refresh label when it is not.
                        if (showCaptcha) {
                            ZhujCaptcha(sDelegate.value.captchaSvg)
                        } else {
                            val str2 = if (sDelegate.value.captchaLoading) "加载中" else "点击刷新"
                            Text(str2, color = AuthColors.secondary, fontSize = 12.sp)
                        }
                    }
                }
            }
            Spacer(Modifier.height(24.dp))
            // The button label and the gate key both come from `smsMode`.
            val value2 = if (sDelegate.value.smsMode) "短信登录" else "登录"
            // The click lambda reads `smsMode` again when tapped rather than at composition, so it
            // sends "smsLogin" or "login" for the mode current at that moment.
            AuthPrimary(
                text = value2,
                enabled = !sDelegate.value.authBusy,
                onClick = {
                    dismissKeyboard()
                    vm.gate(if (sDelegate.value.smsMode) "smsLogin" else "login")
                },
            )
        }
        // Error and info messages are shown in both branches, below the challenge panel or the
        // form.
        AuthError(text = sDelegate.value.error)
        val info = sDelegate.value.info
        // Passing null when `info` equals the notice stops the message from being repeated under
        // the form.
        AuthInfo(text = if (info == notice) null else info)
        if (sDelegate.value.challengeUser.isBlank()) {
            // The divider and the whole button block appear only if at least one third-party flag
            // is set.
            val hasThirdPartyLogin = sDelegate.value.appleLogin || sDelegate.value.wechatLogin ||
                sDelegate.value.huaweiLogin
            if (hasThirdPartyLogin) {
                Spacer(Modifier.height(16.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(Modifier.weight(1f).height(1.dp).background(AuthColors.strokeStrong))
                    Text("  其他登录方式  ", color = AuthColors.secondary, fontSize = 13.sp)
                    Box(Modifier.weight(1f).height(1.dp).background(AuthColors.strokeStrong))
                }
                Spacer(Modifier.height(12.dp))
                // The spacer after each button is added only when a later button will follow. With
                // Apple and Huawei enabled, the order is Apple, spacer, Huawei, with no stray gap
                // at the end.
                if (sDelegate.value.appleLogin) {
                    // Every third-party button is disabled while `authBusy` is set and submits
                    // through `vm.gate` with its own key.
                    AuthAppleButton(
                        enabled = !sDelegate.value.authBusy,
                        onClick = { vm.gate("apple") },
                    )
                    if (sDelegate.value.wechatLogin || sDelegate.value.huaweiLogin) {
                        Spacer(Modifier.height(12.dp))
                    }
                }
                if (sDelegate.value.wechatLogin) {
                    AuthWeChatButton(
                        enabled = !sDelegate.value.authBusy,
                        onClick = { vm.gate("wechat") },
                    )
                    if (sDelegate.value.huaweiLogin) {
                        Spacer(Modifier.height(12.dp))
                    }
                }
                if (sDelegate.value.huaweiLogin) {
                    AuthHuaweiButton(
                        enabled = !sDelegate.value.authBusy,
                        onClick = { vm.gate("huawei") },
                    )
                }
            }
            Spacer(Modifier.height(12.dp))
            // Both links navigate by fixed route strings and do not touch the view model.
            AuthTextLink(
                text = "还没有账号？立即注册",
                onClick = { nav.open("zhuj_register") },
            )
            AuthTextLink(
                text = "忘记密码？",
                color = AuthColors.secondary,
                onClick = { nav.open("zhuj_forgot_password") },
            )
            // The checkbox reflects `agreed`, and changes go to `vm.onAgreed`. The two agreement
            // links open the page for each key through `nav.openAgreement`.
            AuthAgreementRow(
                checked = sDelegate.value.agreed,
                onChecked = { vm.onAgreed(it) },
                onUser = { nav.openAgreement("user") },
                onPrivacy = { nav.openAgreement("privacy") },
            )
        }
    }
}
