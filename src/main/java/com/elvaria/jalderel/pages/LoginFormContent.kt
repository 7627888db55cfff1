/*
 * Draws the login page's overlays from one LoginUiState snapshot: a privacy gate until consent is
 * given, then a prompt for a pending action that needs agreement, then a failure or restore
 * notice. A busy cover is drawn on top while authBusy is set. Every button forwards to a
 * LoginViewModel method or a ZhujNav call, so only state changes made by the view model hide these
 * overlays.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthBusyCover
import com.elvaria.jalderel.ui.AuthChoiceDialog
import com.elvaria.jalderel.ui.AuthPrivacyGate

@Composable
internal fun ZhujLoginForm(nav: ZhujNav, state: State<LoginUiState>, viewModel: LoginViewModel) {
    if (!state.value.privacyOk) {
        AuthPrivacyGate(
            onDisagree = { nav.close() },
            onAgree = { viewModel.agreePrivacy() },
            onPrivacy = { nav.openAgreement("privacy") },
            onUser = { nav.openAgreement("user") },
            disagreeText = "不同意并退出"
        )
    } else if (state.value.pending != null) {
        AuthChoiceDialog(
            title = "阅读并同意协议",
            body = "请先阅读并同意《用户协议》和《隐私政策》后再登录。",
            confirm = "同意并继续",
            onConfirm = { viewModel.confirmPending() },
            onDismiss = { viewModel.dismissPending() }
        )
    } else {
        // A failure message takes precedence, so a restore notice shows only once no failure text
        // is left. Both dialogs are skipped while the privacy gate or pending prompt is showing.
        if (!state.value.failure.isNullOrBlank()) {
            AuthChoiceDialog(
                title = "登录失败",
                body = state.value.failure.orEmpty(),
                confirm = "知道了",
                dismiss = "",
                onConfirm = { viewModel.dismissFailure() },
                onDismiss = { viewModel.dismissFailure() }
            )
        } else if (!state.value.restoreMessage.isNullOrBlank()) {
            AuthChoiceDialog(
                title = "账号已恢复",
                body = state.value.restoreMessage.orEmpty(),
                confirm = "知道了",
                dismiss = "",
                onConfirm = { viewModel.dismissRestoreMessage() },
                onDismiss = { viewModel.dismissRestoreMessage() }
            )
        }
    }
    // This sits outside the if chain, so the busy cover can appear above any of the dialogs,
    // including the privacy gate.
    if (state.value.authBusy) AuthBusyCover("登录中...")
}
