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
import app.model.SubscriptionInfo
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.AuthChoiceDialog
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthScrim
import com.elvaria.jalderel.ui.ShellGlyph
import com.elvaria.jalderel.ui.ShellGlyphImage
import com.elvaria.jalderel.ui.ZhujThemeController
import com.elvaria.jalderel.ui.paintJalderelFrame
import com.elvaria.jalderel.ui.zhujClickable
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.clickable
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
import com.tencent.kuikly.compose.foundation.layout.width
import com.tencent.kuikly.compose.foundation.lazy.LazyColumn
import com.tencent.kuikly.compose.foundation.shape.CircleShape
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp

/** The shell's "mine" tab: a list whose one item is [ProfileBodyItem], with the theme, logout and delete dialogs. */
@Composable
fun ZhujProfileBody(appearTick: Int) {
    val nav = rememberZhujNav()
    val owner = remember { ZhujViewModelOwner() }
    DisposableEffect(owner) { ProfileBodyDisposable(owner) }
    val vm: ProfileViewModel = viewModel(viewModelStoreOwner = owner) { ProfileViewModel(nav) }
    val me = vm.state.collectAsState()
    val scope = rememberCoroutineScope()
    SideEffect {
        vm.attachFrameClock(scope.coroutineContext[MonotonicFrameClock])
    }
    LaunchedEffect(appearTick) { vm.onAppear(appearTick) }
    val showMemberModal = remember { mutableStateOf(false) }
    val showBenefitsModal = remember { mutableStateOf(false) }
    val showDeleteDialog = remember { mutableStateOf(false) }
    val inviteCode = remember { mutableStateOf("") }
    val inviteCodeError = remember { mutableStateOf("") }
    val showInviteCode = remember { mutableStateOf(false) }
    val invitingCode = remember { mutableStateOf(false) }
    val showTheme = remember { mutableStateOf(false) }
    val confirmLogout = remember { mutableStateOf(false) }
    val s = me.value
    Box(Modifier.fillMaxSize()) {
        LazyColumn(Modifier.fillMaxSize()) {
            item {
                ProfileBodyItem(
                    s.role == "admin", nav, vm, me, showMemberModal, showBenefitsModal, showDeleteDialog, owner, scope,
                    inviteCode, inviteCodeError, showInviteCode, showTheme, confirmLogout,
                )(this)
            }
        }
        if (showInviteCode.value) {
            AuthScrim { ProfileInviteContent(scope, vm, inviteCode, inviteCodeError, invitingCode, showInviteCode).Content() }
        }
        if (showTheme.value) {
            AuthScrim { ThemeOptionsContent(ZhujThemeController.mode, nav, vm, scope, showTheme)() }
        }
        if (confirmLogout.value) {
            AuthChoiceDialog(
                title = "提示",
                body = "确定退出登录？",
                confirm = "确定",
                onDismiss = { confirmLogout.value = false },
                onConfirm = { confirmLogout.value = false; vm.logout() },
            )
        }
        if (showDeleteDialog.value) {
            DeleteAccountDialog(
                s.phone, s.methods, s.deleteMode, s.smsCode, s.password, s.smsLeft, s.busyAction, s.error, s.profileReady,
                onMode = { vm.setDeleteMode(it) },
                onSmsCode = { vm.onSmsCode(it) },
                onPassword = { vm.onPassword(it) },
                onSendSms = { vm.sendDeleteSms() },
                onConfirmPhone = { vm.deleteAccount() },
                onConfirmWechat = { vm.wechatDelete() },
                onConfirmPassword = { vm.deleteAccount() },
                onBindPhone = { showDeleteDialog.value = false; nav.open("zhuj_bind_phone") },
                onSupport = { showDeleteDialog.value = false; nav.open("zhuj_support") },
                onDismiss = { showDeleteDialog.value = false; vm.clearDeleteError() },
            )
        }
    }
}

/** Repaints after the invite-code sheet refuses a code of the wrong length. */
internal suspend fun inviteCodeLengthErrorAction() = paintJalderelFrame()

/** Repaints after the invite-code sheet closes. */
internal suspend fun inviteCodeCancelAction() = paintJalderelFrame()

/** The member card at the top of the profile: avatar, name and phone, and the membership line. */
@Composable
internal fun ProfileMemberCard(
    name: String,
    phone: String,
    avatar: String,
    subscription: SubscriptionInfo?,
    status: ProfileSubscriptionStatus,
    error: String?,
    onEdit: () -> Unit,
    onAvatar: () -> Unit,
    onMember: () -> Unit,
    onBenefits: () -> Unit,
    onRetry: () -> Unit,
) {
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(AuthColors.card).padding(16.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier.size(48.dp).clip(CircleShape).background(AuthColors.surface2)
                    .clickable(enabled = avatar.isNotBlank(), onClick = onAvatar),
                contentAlignment = Alignment.Center,
            ) {
                ShellGlyphImage(ShellGlyph.Person, AuthColors.muted)
            }
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f).clickable(onClick = onEdit)) {
                Text(name, color = AuthColors.ink, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                if (phone.isNotBlank()) Text(phone, color = AuthColors.muted, fontSize = 13.sp)
            }
            ShellGlyphImage(ShellGlyph.ChevronRight, AuthColors.muted, Modifier.clickable(onClick = onEdit))
        }
        Spacer(Modifier.height(12.dp))
        when (status) {
            ProfileSubscriptionStatus.Loading -> Text("会员信息加载中…", color = AuthColors.secondary, fontSize = 14.sp)
            ProfileSubscriptionStatus.Error -> Text(
                error ?: "会员信息加载失败，请检查网络后重试",
                Modifier.clickable(onClick = onRetry),
                color = AuthColors.secondary,
                fontSize = 14.sp,
            )
            ProfileSubscriptionStatus.Loaded -> Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    subscription?.tierLabel ?: "",
                    Modifier.weight(1f).clickable(onClick = onMember),
                    color = AuthColors.brandInk,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                ShellGlyphImage(ShellGlyph.Star, AuthColors.brand, Modifier.clickable(onClick = onBenefits))
            }
        }
    }
}

/** A row of the settings card: glyph, title, optional subtitle and badge, and a chevron. */
@Composable
internal fun ProfileMenuRow(
    title: String,
    glyph: ShellGlyph,
    subtitle: String? = null,
    badge: String? = null,
    height: Int = 52,
    onClick: () -> Unit,
) {
    Row(
        Modifier.fillMaxWidth().heightIn(min = height.dp).zhujClickable(onClick = onClick).padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ShellGlyphImage(glyph, AuthColors.secondary, Modifier.size(22.dp))
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(title, color = AuthColors.ink, fontSize = 15.sp)
            if (!subtitle.isNullOrBlank()) Text(subtitle, color = AuthColors.muted, fontSize = 12.sp)
        }
        if (!badge.isNullOrBlank()) {
            Text(
                badge,
                Modifier.clip(RoundedCornerShape(9.dp)).background(AuthColors.danger).padding(horizontal = 6.dp, vertical = 1.dp),
                color = Color.White,
                fontSize = 11.sp,
            )
            Spacer(Modifier.width(6.dp))
        }
        ShellGlyphImage(ShellGlyph.ChevronRight, AuthColors.muted, Modifier.size(18.dp))
    }
}

/** The hairline between two rows of the settings card. */
@Composable
internal fun ProfileMenuDivider() {
    Box(Modifier.fillMaxWidth().padding(start = 50.dp).height(1.dp).background(AuthColors.stroke))
}

/** A card holding one action in the danger colour (log out, delete account). */
@Composable
internal fun ProfileDangerCard(title: String, glyph: ShellGlyph, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp).clip(RoundedCornerShape(16.dp)).background(AuthColors.card)
            .zhujClickable(onClick = onClick).padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        ShellGlyphImage(glyph, AuthColors.danger, Modifier.size(20.dp))
        Spacer(Modifier.width(8.dp))
        Text(title, color = AuthColors.danger, fontSize = 15.sp, fontWeight = FontWeight.Medium)
    }
}

/** The version card: the installed version the host reports. */
@Composable
internal fun ZhujVersionCard(owner: ZhujViewModelOwner) {
    val nav = rememberZhujNav()
    val version = remember(owner) { nav.native_().appVersion().split("|").firstOrNull().orEmpty() }
    Text(
        if (version.isBlank() || version.startsWith("ERR:")) "读不到当前版本" else "当前版本 v$version",
        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(AuthColors.card).padding(16.dp),
        color = AuthColors.secondary,
        fontSize = 14.sp,
    )
}
