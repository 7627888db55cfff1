/*
 * Draws the forgot-password overlays from shared state: a success dialog and a busy cover, both
 * recomposed whenever their state values change.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthBusyCover
import com.elvaria.jalderel.ui.AuthChoiceDialog

// ═════════════════════ 忘记密码 ═════════════════════
/** 忘记密码的覆盖层：重置成功弹窗与忙碌遮罩。 */
internal class ForgotPasswordFormContent(
    private val nav: ZhujNav,
    private val resetOk: MutableState<Boolean>,
    private val busy: MutableState<Boolean>,
    private val step: MutableIntState,
) {
    @Composable operator fun invoke() {
        if (resetOk.value) {
            // Both callbacks call nav.close(), so any way the user leaves the dialog closes the
            // screen.
            AuthChoiceDialog(
                title = "密码重置成功", body = "请使用新密码登录",
                confirm = "去登录", onConfirm = { nav.close() },
                dismiss = "", onDismiss = { nav.close() })
        }
        // Only step 1 shows the sending label; any other value, such as 2, shows the resetting
        // label.
        if (busy.value) AuthBusyCover(if (step.value == 1) "发送中..." else "重置中...")
    }
}
