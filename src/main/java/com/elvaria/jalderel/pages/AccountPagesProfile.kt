@file:JvmMultifileClass
@file:JvmName("AccountPagesKt")

package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthError
import com.elvaria.jalderel.ui.AuthField
import com.elvaria.jalderel.ui.AuthInfo
import com.elvaria.jalderel.ui.ZhujThemeController
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import kotlinx.coroutines.delay

/** Waits for the WeChat authorization code the host hands over after startWechatLogin. */
internal suspend fun ZhujJalderelServices.wechatCode(vm: ProfileViewModel): String {
    var failure = ""
    vm.nav.native_().startWechatLogin { code, errCode, message ->
        if (code.isBlank() && errCode != 0) failure = "ERR:" + message.ifBlank { "微信授权失败" }
    }
    var code = ""
    while (code.isEmpty() && failure.isEmpty()) {
        delay(200)
        code = vm.nav.native_().consumePendingWechatCode().trim()
    }
    return if (code.isEmpty()) failure else code
}

/** The shell's "mine" tab: member card, settings rows, theme, log out. */
@Composable
fun ZhujProfileBody(appearTick: Int) {
    val nav = rememberZhujNav()
    val owner = remember { ZhujViewModelOwner() }
    DisposableEffect(owner) {
        onDispose { owner.viewModelStore.clear() }
    }
    val vm: ProfileViewModel = viewModel(viewModelStoreOwner = owner) { ProfileViewModel(nav) }
    val me = vm.state.collectAsState()
    val scope = rememberCoroutineScope()
    SideEffect {
        vm.attachFrameClock(scope.coroutineContext[MonotonicFrameClock])
    }
    LaunchedEffect(appearTick) { vm.onAppear(appearTick) }
    val showTheme = remember { mutableStateOf(false) }
    val confirmLogout = remember { mutableStateOf(false) }
    val showDelete = remember { mutableStateOf(false) }
    val s = me.value
    Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp)) {
        Text(s.name.ifBlank { "未登录" }, color = AuthColors.ink, fontSize = 18.sp)
        if (s.phone.isNotBlank()) Text(s.phone, color = AuthColors.muted, fontSize = 13.sp)
        val sub = s.subscription
        Text(
            when (s.subscriptionStatus) {
                ProfileSubscriptionStatus.Loading -> "会员状态加载中"
                ProfileSubscriptionStatus.Error -> s.subscriptionError ?: "会员状态加载失败"
                ProfileSubscriptionStatus.Loaded ->
                    if (sub != null && sub.isActive) sub.tierLabel else "免费版"
            },
            color = AuthColors.muted,
            fontSize = 13.sp
        )
        AuthError(s.error)
        AuthInfo(s.info.ifBlank { null })
        Spacer(Modifier.height(12.dp))
        if (s.canBindUntil.isNotBlank()) {
            ProfileBodyRow("填写邀请码") { nav.open("zhuj_referral") }
        }
        ProfileBodyRow("编辑资料") { nav.open("zhuj_edit_profile") }
        ProfileBodyRow("升级会员") { nav.open("zhuj_upgrade") }
        ProfileBodyRow("订阅历史") { nav.open("zhuj_subscription_history") }
        ProfileBodyRow("隐私政策") { nav.openAgreement("privacy") }
        ProfileBodyRow("隐私设置") { nav.open("zhuj_privacy") }
        ProfileBodyRow("用户协议") { nav.openAgreement("user") }
        val themeName = when (ZhujThemeController.mode) {
            "light" -> "浅色"
            "dark" -> "深色"
            else -> "跟随系统"
        }
        ProfileBodyRow("深色模式 · $themeName") { showTheme.value = !showTheme.value }
        if (showTheme.value) {
            for ((value, label) in listOf("system" to "跟随系统", "light" to "浅色", "dark" to "深色")) {
                ProfileBodyRow("  $label") {
                    val msg = ZhujThemeController.apply(nav.native(), value)
                    if (msg.startsWith("ERR:")) vm.report(msg.removePrefix("ERR:"))
                    showTheme.value = false
                }
            }
        }
        Spacer(Modifier.height(24.dp))
        ProfileBodyRow(if (s.busyAction == "logout") "请稍候" else "退出登录") { confirmLogout.value = true }
        if (confirmLogout.value) {
            ProfileBodyRow("确定退出") {
                confirmLogout.value = false
                vm.logout()
            }
            ProfileBodyRow("取消") { confirmLogout.value = false }
        }
        // Account deletion is offered only once the profile is ready.
        if (s.profileReady) {
            ProfileBodyRow("注销账号") {
                vm.prepareDeleteDialog()
                showDelete.value = !showDelete.value
            }
        }
        if (showDelete.value) {
            ProfileBodyRow(if (s.deleteMode == "keep") "保留数据 30 天（点此改为立即删除）" else "立即删除数据（点此改为保留）") { vm.toggleDeleteMode() }
            if (s.phone.isNotBlank()) {
                AuthField(placeholder = "短信验证码", value = s.smsCode, onValue = { vm.onSmsCode(it) })
                ProfileBodyRow(if (s.smsLeft > 0) "${s.smsLeft}s" else "发送验证码") { if (s.smsLeft == 0) vm.sendDeleteSms() }
            } else {
                AuthField(placeholder = "登录密码", value = s.password, onValue = { vm.onPassword(it) }, password = true)
            }
            ProfileBodyRow(if (s.busyAction == "delete") "请稍候" else "确认注销") { vm.deleteAccount() }
        }
    }
}

@Composable
private fun ProfileBodyRow(label: String, onClick: () -> Unit) {
    Text(
        label,
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 12.dp),
        color = AuthColors.ink,
        fontSize = 15.sp
    )
}
