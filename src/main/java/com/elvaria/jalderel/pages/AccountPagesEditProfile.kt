@file:JvmMultifileClass
@file:JvmName("AccountPagesKt")

package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.api.setName
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth
import com.elvaria.jalderel.data.changeUsername
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthField
import com.elvaria.jalderel.ui.AuthPage
import com.elvaria.jalderel.ui.AuthPrimary
import com.elvaria.jalderel.ui.LocalZhujFlashToast
import com.elvaria.jalderel.ui.ShellGlyph
import com.elvaria.jalderel.ui.ShellGlyphImage
import com.elvaria.jalderel.ui.paintJalderelFrame
import com.elvaria.jalderel.ui.zhujClickable
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.layout.width
import com.tencent.kuikly.compose.foundation.lazy.LazyColumn
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.text.input.KeyboardType
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first

/**
 * Edit profile (zhuj_edit_profile): the avatar link, then one card each for the name, user name,
 * password and phone; at most one card is open ([expanded] names it). Every save or code request
 * runs once per bump of ticket.
 */
@Composable
fun ZhujEditProfile() {
    val nav = rememberZhujNav()
    val display = remember { mutableStateOf("") }
    val username = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    val avatar = remember { mutableStateOf("") }
    val expanded = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf("") }
    val success = remember { mutableStateOf("") }
    val action = remember { mutableStateOf("") }
    val ticket = remember { mutableIntStateOf(0) }
    val smsLeft = remember { mutableIntStateOf(0) }
    val pendingOld = remember { mutableStateOf("") }
    val pendingNew = remember { mutableStateOf("") }
    val pendingCode = remember { mutableStateOf("") }
    val pendingPhone = remember { mutableStateOf("") }
    val flash = LocalZhujFlashToast.current

    AuthPage(onBack = { nav.close() }) {
        LazyColumn(Modifier.fillMaxWidth()) {
            item { ZhujEditProfileAvatarItem(nav, avatar)(this) }
            item { ZhujEditProfileFieldItem(display, expanded, busy, error, action, ticket)(this) }
            item { UsernameItem(username, expanded, busy, error, action, ticket)(this) }
            item { PasswordItem(expanded, phone, busy, smsLeft, error, pendingOld, pendingNew, action, ticket, pendingCode)(this) }
            item { EditProfilePhoneItem(phone, expanded, busy, smsLeft, error, pendingPhone, action, ticket, pendingCode)(this) }
            item { EditProfileErrorItem(error, success)(this) }
        }
    }

    LaunchedEffect(Unit) {
        val (user, err) = zhujCall { zhujEditProfileLoadUser() }
        if (user != null) {
            display.value = user.displayName ?: ""
            username.value = user.username
            phone.value = user.phone ?: ""
            avatar.value = user.avatar ?: ""
        }
        error.value = err ?: ""
    }

    SmsCountdownEffect(smsLeft)

    // Each bump of ticket runs the pending action once; a save closes its card.
    LaunchedEffect(ticket.intValue) {
        if (ticket.intValue == 0) return@LaunchedEffect
        busy.value = true
        error.value = ""
        success.value = ""
        try {
            val auth = ZhujJalderelServices.auth()
            val (_, err) = zhujCall {
                when (action.value) {
                    "name" -> auth.setName(display.value.trim())
                    "user" -> ZhujJalderelServices.changeUsername(username.value.trim())
                    "pass" -> auth.changePassword(pendingOld.value, pendingNew.value).first()
                    "sms-pass" -> auth.sendSmsCode(phone.value, "reset-password")
                    "save-sms" -> auth.updatePassword(phone.value, pendingCode.value.trim(), pendingNew.value)
                    "sms-phone" -> auth.sendCode(pendingPhone.value)
                    "phone" -> auth.changePhone(pendingPhone.value, pendingCode.value.trim()).first()
                    else -> Unit
                }
            }
            // The error shows as the page's flash toast (AuthError); a success takes an earlier one away.
            if (err == null) flash?.clear()
            if (err != null) {
                error.value = err
            } else if (action.value.startsWith("sms")) {
                smsLeft.intValue = 60
            } else {
                if (action.value == "phone") phone.value = pendingPhone.value
                expanded.value = ""
            }
        } catch (e: CancellationException) {
            throw e
        } finally {
            busy.value = false
        }
    }
}

/** Keeps the first 3 and last 4 characters, e.g. "13812345678" → "138****5678"; shorter input shows as it is. */
internal fun maskedPhone(phone: String): String =
    if (phone.length >= 7) "${phone.take(3)}****${phone.takeLast(4)}" else phone

/** A card of the edit-profile page: its title and current value; a tap opens or closes its body. */
@Composable
internal fun ProfileCard(title: String, value: String, expanded: Boolean, onToggle: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().padding(top = 12.dp).clip(RoundedCornerShape(12.dp)).background(AuthColors.card)
            .zhujClickable(onClick = onToggle).padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title, Modifier.weight(1f), color = AuthColors.ink, fontSize = 15.sp)
        Text(value, color = AuthColors.secondary, fontSize = 14.sp)
        Spacer(Modifier.width(6.dp))
        ShellGlyphImage(if (expanded) ShellGlyph.ChevronUp else ShellGlyph.ChevronDown, AuthColors.muted, Modifier.size(18.dp))
    }
}

/** The open body under a card. */
@Composable
internal fun ProfileBody(content: @Composable () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 12.dp)) { content() }
}

/** A labelled input of a card body; [maxLength] 0 leaves the length free. */
@Composable
internal fun ProfileInput(label: String, value: String, password: Boolean = false, maxLength: Int = 0, onChange: (String) -> Unit) {
    AuthField(
        label,
        value,
        onChange,
        password = password,
        keyboardType = if (maxLength in 1..11 && !password) KeyboardType.Number else KeyboardType.Text,
        maxLength = maxLength.takeIf { it > 0 },
    )
}

/** The save button of a card body. */
@Composable
internal fun ProfileSave(text: String, enabled: Boolean, onClick: () -> Unit) = AuthPrimary(text, enabled, onClick)

/** The password body: the old-password or SMS tab of [ProfilePasswordContent], with its inputs kept here. */
@Composable
internal fun ProfilePassword(
    phone: String,
    busy: Boolean,
    smsCountdown: Int,
    onError: (String) -> Unit,
    onChangePassword: (String, String) -> Unit,
    onSendSms: () -> Unit,
    onSmsSave: (String, String) -> Unit,
) {
    val useSms = remember { mutableStateOf(false) }
    val smsCode = remember { mutableStateOf("") }
    val oldPassword = remember { mutableStateOf("") }
    val newPassword = remember { mutableStateOf("") }
    ProfilePasswordContent(phone, busy, onError, onSmsSave, onChangePassword, useSms, smsCountdown, onSendSms, smsCode, oldPassword, newPassword)
}

/**
 * The phone body, in source form of ProfilePhone1 (a decompiled piece): the current phone, the new
 * phone, the code with its send button, and the save button, with that piece's checks.
 */
@Composable
internal fun ProfilePhone(
    phone: String,
    busy: Boolean,
    smsLeft: Int,
    onError: (String) -> Unit,
    onPending: (String) -> Unit,
    onVerify: (String, String) -> Unit,
) {
    val newPhone = remember { mutableStateOf("") }
    val code = remember { mutableStateOf("") }
    if (phone.isNotBlank()) {
        Text("当前手机号：" + maskedPhone(phone), color = AuthColors.secondary, fontSize = 12.sp)
        Spacer(Modifier.height(12.dp))
    }
    ProfileInput("新手机号", newPhone.value, false, 11) { newPhone.value = it }
    Spacer(Modifier.height(12.dp))
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.weight(1f)) {
            ProfileInput("验证码", code.value, false, 6) { code.value = it }
        }
        Spacer(Modifier.width(8.dp))
        val canSend = !busy && smsLeft == 0
        Text(
            if (smsLeft > 0) "${smsLeft}s" else "发送",
            Modifier.clickable(enabled = canSend) { profilePhoneCheck(onError, phone, newPhone, null)?.let(onPending) }.padding(8.dp),
            color = if (canSend) AuthColors.brand else AuthColors.muted,
            fontSize = 14.sp,
        )
    }
    Spacer(Modifier.height(8.dp))
    Text("若新手机号已被其他账号使用，将拒绝改绑，请用该手机号登录原账号", color = AuthColors.secondary, fontSize = 12.sp)
    Spacer(Modifier.height(12.dp))
    ProfileSave("改绑", !busy) { profilePhoneCheck(onError, phone, newPhone, code)?.let { onVerify(it, code.value) } }
}

/**
 * ProfilePhone1's checks, in order: exactly 11 characters, then a number other than the current
 * one, then (for a save) a code of at least 4 characters; answers the new phone when all pass.
 */
private fun profilePhoneCheck(onError: (String) -> Unit, phone: String, newPhone: MutableState<String>, code: MutableState<String>?): String? {
    when {
        newPhone.value.length != 11 -> onError("请输入正确的手机号")
        newPhone.value == phone -> onError("新手机号与当前手机号相同")
        code != null && code.value.length < 4 -> onError("请输入验证码")
        else -> return newPhone.value
    }
    return null
}
