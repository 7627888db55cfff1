package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthBusyCover
import com.elvaria.jalderel.ui.AuthChoiceDialog
import com.elvaria.jalderel.ui.AuthPrivacyGate

@Composable
private fun ZhujRegisterForm(nav: ZhujNav) {
    // Only a stored "1" counts as consent; a missing value defaults to "0" and shows the gate.
    var privacyOk by remember { mutableStateOf(nav.prefs().getString("zhuj_jalderel_privacy", "0") == "1") }
    var agreed by remember { mutableStateOf(false) }
    var askAgree by remember { mutableStateOf(false) }
    var busy by remember { mutableStateOf(false) }
    var action by remember { mutableStateOf("") }
    // Each submit bumps ticket, so a repeated "go" still changes state.
    var ticket by remember { mutableIntStateOf(0) }
    if (!privacyOk) {
        AuthPrivacyGate(
            onClose = { nav.close() },
            onAgree = {
                nav.prefs().setString("zhuj_jalderel_privacy", "1")
                privacyOk = true
            },
            onOpenPrivacy = { nav.openAgreement("privacy") },
            onOpenUser = { nav.openAgreement("user") },
            leaveText = "不同意并返回"
        )
    } else if (askAgree) {
        AuthChoiceDialog(
            title = "阅读并同意协议",
            message = "请先阅读并同意《用户协议》和《隐私政策》后继续注册。",
            confirmText = "同意并继续",
            onConfirm = {
                agreed = true
                askAgree = false
                if (!busy) {
                    action = "go"
                    busy = true
                    ticket += 1
                }
            },
            onDismiss = { askAgree = false }
        )
    }
    // Drawn after the dialogs so the cover sits on top of them.
    if (busy) AuthBusyCover("注册中...")
}
