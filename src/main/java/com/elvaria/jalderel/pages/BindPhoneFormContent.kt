package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.ui.AuthBusyCover
import com.elvaria.jalderel.ui.AuthChoiceDialog

private fun doLogout(
    embedded: Boolean,
    onLoggedOut: () -> Unit,
    showExitConfirm: MutableState<Boolean>,
) {
    // The session is cleared first, so the login screen always opens signed out.
    SessionStore.clear()
    showExitConfirm.value = false
    // Embedded pages ask the host to show login; otherwise the caller navigates.
    if (embedded) {
        emitAuthPageAction(AUTH_ACTION_SHOW_LOGIN, 0)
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
    val message = replaceMessage.value
    if (message != null) {
        AuthChoiceDialog(
            title = "换绑确认",
            message = message + "\n\n确认后当前登录账号将换绑到该手机号对应账号，原绑定将被覆盖。",
            subtitle = "确认换绑",
            onConfirm = {
                replace.value = true
                replaceMessage.value = null
                // Start the bind request unless one is already running
                if (!busy.value) {
                    action.value = "bind"
                    busy.value = true
                    // The ticket gets a new value on each start, even when the action is again
                    // "bind".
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
            title = "退出登录", message = "未完成实名绑定前无法使用 APP 功能，确定退出登录吗？", subtitle = "退出",
            onConfirm = { doLogout(embedded, onLoggedOut, showExitConfirm) }, onDismiss = {
                showExitConfirm.value = false
            })
    }

    // Only "sms" shows the sending text; every other action shows binding.
    if (busy.value) {
        AuthBusyCover(
            if (action.value == "sms") "发送中..." else "绑定中..."
        )
    }
}
