/*
 * Renders the account-deletion dialog as a stateless composable: the caller owns every value shown
 * (mode, SMS code, password, countdown, busy action, error) and receives each user intent through
 * the callbacks. The identity check is picked by priority: a bound phone means SMS verification;
 * otherwise a method starting with "wechat" means a jump to WeChat; otherwise one starting with
 * "password" means password entry. With none of these, only the bind-phone and support links are
 * offered. The same priority picks which confirm callback runs. DeleteModeRow draws the two
 * keep/delete radio rows, and deleteMaskPhone hides the middle digits of the phone number.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import com.tencent.kuikly.compose.BackHandler
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.border
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.heightIn
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.lazy.LazyColumn
import com.tencent.kuikly.compose.foundation.shape.CircleShape
import com.tencent.kuikly.compose.material3.CircularProgressIndicator
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.text.input.KeyboardType
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthError
import com.elvaria.jalderel.ui.AuthField
import com.elvaria.jalderel.ui.AuthScrim
import com.elvaria.jalderel.ui.paintJalderelFrame
import com.elvaria.jalderel.ui.zhujClickable
import kotlinx.coroutines.launch

/**
 * Label of the confirm button whenever no delete request is running.
 */
const val DELETE_CONFIRM_WORD = "确认注销"
const val DELETE_VERIFY_UNAVAILABLE_TEXT = "当前账号无法在线验证身份。你可以先绑定手机号后用短信验证注销，或联系在线客服、发邮件到 support@mail.example，我们核实后协助你注销。"
const val WX_VERIFY_HINT_TEXT = "点「确认注销」后会跳转到微信，确认是你本人"

/**
 * Accent shared by the selected radio ring, its filled dot and the profile loading spinner.
 */
private val DlgRadio = Color(0xFFC49A00)

/**
 * deleteMode is compared with "keep" and "delete" only. busyAction counts as busy for "delete",
 * "wechatDelete" and "sms"; any other value, empty included, leaves every control enabled.
 */
@Composable
fun DeleteAccountDialog(
    phone: String,
    methods: List<String>,
    deleteMode: String,
    smsCode: String,
    password: String,
    smsLeft: Int,
    busyAction: String,
    error: String?,
    profileReady: Boolean,
    onMode: (String) -> Unit,
    onSmsCode: (String) -> Unit,
    onPassword: (String) -> Unit,
    onSendSms: () -> Unit,
    onConfirmPhone: () -> Unit,
    onConfirmWechat: () -> Unit,
    onConfirmPassword: () -> Unit,
    onBindPhone: () -> Unit,
    onSupport: () -> Unit,
    onDismiss: () -> Unit,
) {
    // While busy, closing, switching mode, sending a code and confirming are all blocked, so one
    // request runs at a time from this dialog.
    val busy = busyAction == "delete" || busyAction == "wechatDelete" || busyAction == "sms"
    val hasPhone = phone.isNotBlank()
    // Methods are matched by prefix, so any entry beginning with "wechat" or "password" enables
    // that route.
    val wechat = methods.any { it.startsWith("wechat") }
    val passwordOk = methods.any { it.startsWith("password") }
    val masked = deleteMaskPhone(phone)
    // This order must match the when that draws the verification section, so the button confirms
    // through the check the user actually sees. The no-op fallback pairs with canConfirm being
    // false in that case.
    val primaryAction: () -> Unit = when {
        hasPhone -> onConfirmPhone
        wechat -> onConfirmWechat
        passwordOk -> onConfirmPassword
        else -> {
            {}
        }
    }
    // With a phone, "123" keeps confirm disabled and "1234" enables it; the field caps input at 6
    // digits. Without a phone, a wechat method enables confirm at once, while the password route
    // needs a non-empty password.
    val canConfirm = !busy && (
        if (hasPhone) smsCode.length >= 4
        else wechat || (passwordOk && password.isNotEmpty())
        )
    val scope = rememberCoroutineScope()
    // Dismissal is ignored while busy, so neither cancel nor back can leave a request running
    // behind a closed dialog.
    val close: () -> Unit = {
        if (!busy) {
            onDismiss()
            // 关闭后刷新一帧画面
            scope.launch { paintJalderelFrame() }
        }
    }
    // System back goes through close and gets the same busy guard as the cancel button.
    BackHandler(onBack = close)

    AuthScrim {
        Text("注销账号", color = AuthColors.ink, fontSize = 22.sp, fontWeight = FontWeight.Normal)
        Spacer(Modifier.height(16.dp))
        // Capping the height at 420dp makes long content scroll inside the list and keeps the
        // cancel and confirm row on screen.
        LazyColumn(
            modifier = Modifier.fillMaxWidth().heightIn(max = 420.dp),
        ) {
            item {
                // The intro text changes with whether a phone is bound, matching the verification
                // route chosen below.
                Text(
                    text = if (hasPhone) "请选择注销方式（均需短信验证 + 30 天冷静期，期间登录可撤回）"
                    else "你的账号没有绑定手机号，确认后即可提交注销。提交后进入 30 天冷静期，期间登录可撤回；期满后账号无法恢复。",
                    fontSize = 14.sp,
                    color = AuthColors.secondary,
                )

                Spacer(modifier = Modifier.height(12.dp))
                DeleteModeRow(
                    selected = deleteMode == "keep",
                    enabled = !busy,
                    title = "保留资料注销",
                    subtitle = "期满注销账号；你自己产生的资料保留在项目中（不删别人资料、不清空项目）",
                    onClick = { onMode("keep") },
                )
                DeleteModeRow(
                    selected = deleteMode == "delete",
                    enabled = !busy,
                    title = "连同自己产生的资料一同注销",
                    subtitle = "冷静期可撤回；期满删除你自己产生的资料并完成注销（不删别人资料）",
                    onClick = { onMode("delete") },
                )
                Spacer(modifier = Modifier.height(8.dp))

                Text("若你仍是某项目创造者，需先在成员管理中转移项目创建者后再注销。", fontSize = 13.sp, color = AuthColors.secondary)
                Spacer(modifier = Modifier.height(16.dp))

                // Until the profile is ready, a spinner takes the place of the whole verification
                // section.
                if (!profileReady) {
                    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(modifier = Modifier.size(24.dp), color = DlgRadio)
                    }
                } else when {
                    hasPhone -> {
                        Text("注册手机号", fontSize = 13.sp, color = AuthColors.secondary)
                        Text(text = masked, fontSize = 16.sp, fontWeight = FontWeight.Bold, color = AuthColors.ink)
                        Spacer(modifier = Modifier.height(12.dp))
                        Text("短信验证码", fontSize = 13.sp, color = AuthColors.secondary)
                        Spacer(modifier = Modifier.height(8.dp))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Box(modifier = Modifier.weight(1f)) {
                                AuthField(
                                    "请输入验证码",
                                    smsCode,
                                    onValue = onSmsCode,
                                    keyboardType = KeyboardType.Number,
                                    maxLength = 6,
                                )
                            }
                            // The label and its enabled state are derived separately. With "sms"
                            // busy it reads as sending. With smsLeft 42 it shows "42s" and is
                            // muted and disabled. The tap works only at exactly zero with nothing
                            // busy; a negative count shows the send label but stays disabled.
                            Text(
                                text = if (busyAction == "sms") "发送中…" else if (smsLeft > 0) "${smsLeft}s" else "发送验证码",
                                color = if (busy || smsLeft != 0) AuthColors.muted else AuthColors.brand,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                                modifier = Modifier.zhujClickable(enabled = !busy && smsLeft == 0, onClick = onSendSms)
                                    .padding(horizontal = 4.dp, vertical = 8.dp),
                            )
                        }
                    }
                    wechat -> {
                        Text(WX_VERIFY_HINT_TEXT, fontSize = 13.sp, color = AuthColors.secondary)
                    }
                    passwordOk -> {
                        Text("请输入登录密码", fontSize = 13.sp, color = AuthColors.secondary)
                        Spacer(modifier = Modifier.height(8.dp))
                        // Input longer than 128 characters is dropped whole rather than cut, so
                        // the field keeps its previous value.
                        AuthField(
                            "登录密码",
                            password,
                            // 密码最长 128 位
                            onValue = { if (it.length <= 128) onPassword(it) },
                            password = true,
                        )
                    }
                    else -> {
                        // This branch is reached with no phone and no matching method, so confirm
                        // stays disabled and only the two links can act.
                        Text(DELETE_VERIFY_UNAVAILABLE_TEXT, fontSize = 13.sp, color = AuthColors.secondary)
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = "去绑定手机号",
                            color = AuthColors.brand,
                            fontSize = 14.sp,
                            modifier = Modifier.zhujClickable(enabled = !busy, onClick = onBindPhone)
                                .padding(vertical = 6.dp),
                        )
                        Text(
                            text = "联系在线客服",
                            color = AuthColors.brand,
                            fontSize = 14.sp,
                            modifier = Modifier.zhujClickable(enabled = !busy, onClick = onSupport)
                                .padding(vertical = 6.dp),
                        )
                    }
                }
                // The error sits inside the scrolling item, below whichever verification branch
                // was drawn.
                AuthError(error)
            }
        }
        Spacer(Modifier.height(24.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                modifier = Modifier.zhujClickable(enabled = !busy, onClick = close).padding(12.dp),
                text = "取消",
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                color = AuthColors.secondary,
            )
            // The in-progress label shows only for the two delete actions. While "sms" is busy the
            // confirm word stays, faded to 38% alpha because canConfirm is false.
            Text(
                modifier = Modifier.zhujClickable(enabled = canConfirm, onClick = {
                    //注销点击
                    primaryAction()
                }).padding(12.dp),
                text = if (busy && (busyAction == "delete" || busyAction == "wechatDelete")) "注销中…" else DELETE_CONFIRM_WORD,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                color = if (canConfirm || (busy && (busyAction == "delete" || busyAction == "wechatDelete"))) AuthColors.danger else AuthColors.danger.copy(alpha = 0.38f),
            )
        }
    }
}

/**
 * The whole row is one click target, gated by enabled. The 20dp ring with a 2dp border and 3dp
 * inner padding leaves room for the filled dot when selected.
 */
@Composable
private fun DeleteModeRow(
    selected: Boolean,
    enabled: Boolean,
    title: String,
    subtitle: String,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().zhujClickable(enabled = enabled, onClick = onClick).padding(vertical = 4.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Box(
            modifier = Modifier.padding(top = 2.dp).size(20.dp)
                .border(2.dp, if (selected) DlgRadio else AuthColors.muted, CircleShape)
                .padding(3.dp),
            contentAlignment = Alignment.Center,
        ) {
            if (selected) {
                Box(Modifier.fillMaxSize().background(DlgRadio, CircleShape))
            }
        }
        Column(modifier = Modifier.padding(start = 8.dp).weight(1f)) {
            Text(title, fontSize = 14.sp, color = AuthColors.ink, fontWeight = FontWeight.Normal)
            Text(subtitle, fontSize = 13.sp, color = AuthColors.secondary)
        }
    }
}

/**
 * "13812345678" becomes "138****5678". A 7-character value keeps all its characters around the
 * stars, e.g. "1234567" gives "123****4567". Anything shorter, including a blank phone, is
 * returned unchanged.
 */
private fun deleteMaskPhone(phone: String): String =
    if (phone.length >= 7) "${phone.take(3)}****${phone.takeLast(4)}" else phone
