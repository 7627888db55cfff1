package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthBusyCover
import com.elvaria.jalderel.ui.AuthChoiceDialog
import com.elvaria.jalderel.ui.AuthPrivacyGate

@Composable
private fun ZhujLoginForm(nav: ZhujNav, state: State<LoginUiState>, viewModel: LoginViewModel) {
    // Privacy consent gates everything else; the pending-agreement, failure and restore dialogs
    // appear only once it is granted.
    if (!state.value.privacyOk) {
        AuthPrivacyGate(
            onClose = { nav.close() },
            onAgree = { viewModel.agreePrivacy() },
            onOpenPrivacy = { nav.openAgreement("privacy") },
            onOpenUser = { nav.openAgreement("user") },
            leaveText = "不同意并退出"
        )
    } else if (state.value.pending != null) {
        AuthChoiceDialog(
            title = "阅读并同意协议",
            message = "请先阅读并同意《用户协议》和《隐私政策》后再登录。",
            confirmText = "同意并继续",
            onConfirm = { viewModel.confirmPending() },
            onDismiss = { viewModel.dismissPending() }
        )
    } else {
        // The failure message takes precedence over the restore message, so at most one dialog
        // shows and the restore message waits until the failure is dismissed.
        if (!state.value.failure.isNullOrBlank()) {
            // Confirm and dismiss both clear the failure, so it cannot reappear.
            AuthChoiceDialog(
                title = "登录失败",
                message = state.value.failure.orEmpty(),
                confirmText = "知道了",
                cancelText = "",
                onConfirm = { viewModel.dismissFailure() },
                onDismiss = { viewModel.dismissFailure() }
            )
        } else if (!state.value.restoreMessage.isNullOrBlank()) {
            AuthChoiceDialog(
                title = "账号已恢复",
                message = state.value.restoreMessage.orEmpty(),
                confirmText = "知道了",
                cancelText = "",
                onConfirm = { viewModel.dismissRestoreMessage() },
                onDismiss = { viewModel.dismissRestoreMessage() }
            )
        }
    }
    // Kept outside the if-chain so the busy cover can overlay any dialog or the gate.
    if (state.value.authBusy) AuthBusyCover("登录中...")
}
