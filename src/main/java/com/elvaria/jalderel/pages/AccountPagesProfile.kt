/*
 * Renders the profile tab and its dialogs from one ProfileViewModel held in a page-owned store,
 * whose state flows in through collectAsState. The list item, the member card and the menu rows
 * only flip the Boolean dialog flags kept here. The scrims and dialogs read those flags and call
 * back into the view model or into navigation. membershipDisplay reduces a SubscriptionInfo to the
 * labels, rows and action target that both membership dialogs use. Those dialogs share
 * ProfileMembershipLoadState, which draws the loading and failed states. ZhujVersionCard keeps its
 * own view model in the same store.
 */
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
import app.api.MembershipDisplay
import app.api.MembershipRow
import app.model.SubscriptionInfo
import com.elvaria.jalderel.ui.AuthPrimary
import com.tencent.kuikly.compose.ui.text.style.TextAlign
import kotlinx.coroutines.launch
import membership.MembershipActionTarget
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
    // Remembered so the same store, and with it the same view models, lasts across recompositions
    // of the tab.
    val owner = remember { ZhujViewModelOwner() }
    // Keyed on the owner, so the disposable is set up once and its disposal runs when the tab
    // leaves composition.
    DisposableEffect(owner) { ProfileBodyDisposable(owner) }
    // The factory runs only when the store holds no ProfileViewModel yet, so nav is captured from
    // the first composition.
    val vm: ProfileViewModel = viewModel(viewModelStoreOwner = owner) { ProfileViewModel(nav) }
    val me = vm.state.collectAsState()
    val scope = rememberCoroutineScope()
    // Runs after every successful composition and hands over the frame clock found in the scope's
    // context, if there is one.
    SideEffect {
        vm.attachFrameClock(scope.coroutineContext[MonotonicFrameClock])
    }
    // Runs on first composition and again whenever the caller changes appearTick.
    LaunchedEffect(appearTick) { vm.onAppear(appearTick) }
    val showMemberModal = remember { mutableStateOf(false) }
    val showBenefitsModal = remember { mutableStateOf(false) }
    val showRenewChoice = remember { mutableStateOf(false) }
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
        // Both dialogs share one scrim. If both flags are set, the membership dialog is shown.
        if (showMemberModal.value || showBenefitsModal.value) {
            val display = membershipDisplay(s.subscription)
            // Loaded only means a subscription object is present, independent of status.
            val loaded = s.subscription != null
            val retry = { vm.refreshSubscription() }
            AuthScrim {
                if (showMemberModal.value) {
                    Text(display.memberLabel, color = AuthColors.ink, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(16.dp))
                    ProfileMembershipDialog(
                        s.subscriptionStatus, loaded, s.subscriptionError, retry, display,
                        onOpenRenewChoice = { showMemberModal.value = false; showRenewChoice.value = true },
                        onOpenUpgrade = { team ->
                            showMemberModal.value = false
                            if (team) nav.open("zhuj_upgrade", "tab" to "team") else nav.open("zhuj_upgrade")
                        },
                    )
                } else {
                    ProfileBenefitsDialog(s.subscriptionStatus, loaded, s.subscriptionError, retry, display)
                }
                Spacer(Modifier.height(8.dp))
                Text(
                    "关闭",
                    color = AuthColors.brand,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.clickable {
                        // Which dialog is open decides both the flag that is cleared and the
                        // repaint that runs.
                        if (showMemberModal.value) {
                            showMemberModal.value = false
                            scope.launch { profileClosePaint() }
                        } else {
                            showBenefitsModal.value = false
                            scope.launch { profileCloseFramePaint() }
                        }
                    }.padding(vertical = 8.dp),
                )
            }
        }
        if (showRenewChoice.value) {
            AuthScrim { ProfileRenewChoiceContent(nav, showRenewChoice) }
        }
        if (showInviteCode.value) {
            AuthScrim { ProfileInviteContent(scope, vm, inviteCode, inviteCodeError, invitingCode, showInviteCode).Content() }
        }
        if (showTheme.value) {
            AuthScrim { ThemeOptionsContent(ZhujThemeController.mode, nav, vm, scope, showTheme)() }
        }
        if (confirmLogout.value) {
            // Logout runs only after confirmation, and the dialog is closed first.
            AuthChoiceDialog(
                title = "提示",
                body = "确定退出登录？",
                confirm = "确定",
                onDismiss = { confirmLogout.value = false },
                onConfirm = { confirmLogout.value = false; vm.logout() },
            )
        }
        // The delete dialog is fully driven by view model state. Closing it also clears the delete
        // error, so a reopened dialog starts clean.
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
            // The avatar tap is enabled only when an avatar value is present. The circle always
            // draws the person glyph.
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
        // Only the Loaded state shows the tier line and benefit star. Error shows the message as a
        // tap-to-retry line.
        when (status) {
            ProfileSubscriptionStatus.Loading -> Text("会员信息加载中…", color = AuthColors.secondary, fontSize = 14.sp)
            ProfileSubscriptionStatus.Error -> Text(
                error ?: "会员信息加载失败，请检查网络后重试",
                Modifier.clickable(onClick = onRetry),
                color = AuthColors.secondary,
                fontSize = 14.sp,
            )
            ProfileSubscriptionStatus.Loaded -> Row(verticalAlignment = Alignment.CenterVertically) {
                // A null subscription in the Loaded state shows an empty tier label.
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
    // The row grows above its minimum height when a subtitle adds a second line.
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
        // A blank or null badge takes no space, including its trailing 6dp gap.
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
    // The 50dp inset lines the divider up with the row titles: 16dp padding plus a 22dp glyph plus
    // a 12dp gap.
    Box(Modifier.fillMaxWidth().padding(start = 50.dp).height(1.dp).background(AuthColors.stroke))
}

/** A card holding one action in the danger colour (log out, delete account). */
@Composable
internal fun ProfileDangerCard(title: String, glyph: ShellGlyph, onClick: () -> Unit) {
    // The horizontal padding comes before the clip, so the card is inset 16dp and only its inner
    // area is tappable.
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

/**
 * The version card on [VersionCardViewModel] (started once, in the profile's store): the version line, the release
 * notes and the last check's message; while the view model offers an update (download, store, browser), a tap on the
 * card runs it (no first-commit text names an update button).
 */
@Composable
internal fun ZhujVersionCard(owner: ZhujViewModelOwner) {
    val nav = rememberZhujNav()
    // Kept in the profile's store, so the version state lasts as long as the profile's view model.
    val vm: VersionCardViewModel = viewModel(viewModelStoreOwner = owner) { VersionCardViewModel(nav) }
    val scope = rememberCoroutineScope()
    SideEffect { vm.attachFrameClock(scope.coroutineContext[MonotonicFrameClock]) }
    // Keyed on the view model, so start runs once per instance and not on every recomposition.
    LaunchedEffect(vm) { vm.start() }
    val state = vm.state.collectAsState().value
    // beginUpdate runs before the platform call. done passes finish the text after "ERR:" for an
    // error, or "" otherwise. Example: "ERR:timeout" gives "timeout", and "ok" gives "".
    val update = {
        vm.beginUpdate()
        val done = { result: String -> vm.finish(if (result.startsWith("ERR:")) result.removePrefix("ERR:") else "") }
        when (state.action) {
            "download" -> nav.native().installAppUpdate(state.downloadUrl, done)
            "store" -> nav.native().openAppUpdate(done)
            else -> done(nav.native().openExternal(state.downloadUrl))
        }
    }
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(AuthColors.card)
            .clickable(enabled = state.action != "none" && !state.busy, onClick = update).padding(16.dp)
    ) {
        Text(state.line, color = AuthColors.secondary, fontSize = 14.sp)
        if (state.note.isNotBlank()) {
            Spacer(Modifier.height(4.dp))
            Text(state.note, color = AuthColors.muted, fontSize = 12.sp)
        }
        if (state.message.isNotBlank()) {
            Spacer(Modifier.height(4.dp))
            Text(state.message, color = AuthColors.danger, fontSize = 12.sp)
        }
    }
}

/** The loading and failed-load states both membership dialogs open with; true once their content can show. */
@Composable
private fun ProfileMembershipLoadState(status: ProfileSubscriptionStatus, loaded: Boolean, error: String?, onRetry: () -> Unit): Boolean {
    // Loading takes precedence even when a subscription is already present. Content shows only
    // when the status is not Loading and a subscription has loaded, so an Error status with an
    // older subscription still shows content.
    if (status == ProfileSubscriptionStatus.Loading) {
        Text(
            "会员信息加载中…",
            Modifier.fillMaxWidth().padding(vertical = 20.dp),
            color = AuthColors.secondary,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
    } else if (!loaded) {
        Text(error ?: "会员信息加载失败，请检查网络后重试", color = AuthColors.secondary, fontSize = 14.sp)
        Spacer(Modifier.height(16.dp))
        AuthPrimary("重试") { onRetry() }
    } else {
        return true
    }
    return false
}

/**
 * Source form of ProfileMembershipDialogContent (decompiled; it stays out): the loading and failure
 * branches first, then either separate team and personal blocks or the member rows, then the action
 * button. The button depends only on [loaded] and the action label, not on [status].
 */
@Composable
internal fun ProfileMembershipDialog(
    status: ProfileSubscriptionStatus,
    loaded: Boolean,
    error: String?,
    onRetry: () -> Unit,
    display: MembershipDisplay,
    onOpenRenewChoice: () -> Unit,
    onOpenUpgrade: (Boolean) -> Unit,
) {
    // The load check is called exactly once, and it draws its own text when it returns false.
    if (!ProfileMembershipLoadState(status, loaded, error, onRetry)) {
        // loading or failed: drawn above
    } else if (display.isDualIdentity) {
        Row(Modifier.fillMaxWidth().padding(bottom = 12.dp)) {
            Text("团队席位 · 个人会员", color = AuthColors.brandInk, fontSize = 12.sp)
        }
        // Only the team block gets the tinted style.
        ProfileMembershipBlock("团队版", display.teamBlockRows, true)
        Spacer(Modifier.height(12.dp))
        ProfileMembershipBlock("个人版", display.personalBlockRows)
    } else {
        // An empty memberRows renders nothing, with no spacer.
        display.memberRows.forEachIndexed { index, item ->
            if (index > 0) Spacer(Modifier.height(8.dp))
            ProfileInfoRow(item.label, item.value)
        }
    }
    val actionLabel = display.actionLabel
    if (loaded && actionLabel != null) {
        Spacer(Modifier.height(18.dp))
        AuthPrimary(actionLabel) {
            // The renew choice takes precedence; otherwise only the TeamUpgrade target opens the team tab.
            if (display.actionOpensChoice) onOpenRenewChoice()
            else onOpenUpgrade(display.actionTarget === MembershipActionTarget.TeamUpgrade)
        }
    }
}

/**
 * Source form of ProfileBenefitsDialogContent (decompiled; it stays out): loading, failed load, the
 * member benefit list (every member sees the same list), then the non-member quota rows.
 */
@Composable
internal fun ProfileBenefitsDialog(
    status: ProfileSubscriptionStatus,
    loaded: Boolean,
    error: String?,
    onRetry: () -> Unit,
    display: MembershipDisplay,
) {
    if (!ProfileMembershipLoadState(status, loaded, error, onRetry)) {
        // loading or failed: drawn above
    } else if (display.isPremium) {
        // The seat note is added above the benefit list, which itself stays the same.
        if (display.isTeamSeat) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                ShellGlyphImage(ShellGlyph.Star, AuthColors.brandInk, Modifier.size(18.dp))
                Spacer(Modifier.width(8.dp))
                Text("团队会员席位 · 随团队订阅有效", color = AuthColors.brandInk, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            }
            Spacer(Modifier.height(12.dp))
        }
        // This list is fixed text and does not depend on the tier.
        listOf(
            "AI 聊天、生成文档无限制",
            "项目数量无限制",
            "施工日志无限制（可补写历史）",
            "工程相机云端同步",
            "施工日志 PDF 下载",
            "优先客服支持",
        ).forEach { item ->
            Row(Modifier.padding(vertical = 5.dp), verticalAlignment = Alignment.CenterVertically) {
                ShellGlyphImage(ShellGlyph.Check, Color(0xFF2E7D32), Modifier.size(17.dp))
                Spacer(Modifier.width(8.dp))
                Text(item, color = AuthColors.secondary, fontSize = 14.sp)
            }
        }
    } else {
        // These are fixed free-tier quota texts, not values read from the subscription.
        listOf(
            "AI 聊天对话" to "30 次/月",
            "AI 生成文件" to "不限次",
            "施工日志" to "15 条",
            "日志 PDF 下载" to "不可用",
            "项目上限" to "3 个",
            "工程相机" to "仅本地保存",
            "补写历史日志" to "不可用",
        ).forEachIndexed { index, (label, value) ->
            if (index > 0) Spacer(Modifier.height(8.dp))
            ProfileInfoRow(label, value)
        }
    }
}

/** One membership (team or personal) of a holder of both: its title over its rows. */
@Composable
internal fun ProfileMembershipBlock(title: String, rows: List<MembershipRow>, team: Boolean = false) {
    // A team block is tinted with the brand colour at 8% alpha, and a personal block uses
    // surface2.
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
            .background(if (team) AuthColors.brand.copy(alpha = 0.08f) else AuthColors.surface2).padding(12.dp)
    ) {
        Text(title, color = if (team) AuthColors.brandInk else AuthColors.ink, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        // Each row is preceded by a spacer, which also separates the title from the first row.
        rows.forEach { row ->
            Spacer(Modifier.height(8.dp))
            ProfileInfoRow(row.label, row.value)
        }
    }
}

/** A label on the left, its value on the right. */
@Composable
internal fun ProfileInfoRow(label: String, value: String) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f), color = AuthColors.secondary, fontSize = 14.sp)
        Text(value, color = AuthColors.ink, fontSize = 14.sp, fontWeight = FontWeight.Medium)
    }
}

/**
 * What the membership and benefits dialogs show of [sub]: a team seat (teamSeat), a personal
 * membership (active, from a source other than a team), or both; the rows name the state and the
 * end date ("会员状态", "到期时间"); the action renews or upgrades, and for a holder of both opens
 * the renew choice.
 */
internal fun membershipDisplay(sub: SubscriptionInfo?): MembershipDisplay {
    val seat = sub?.teamSeat
    val active = sub?.isActive == true
    val isTeamSeat = seat != null
    // Any membership source beginning with "team" is not personal. A missing source counts as
    // personal when the membership is active.
    val isPersonalPremium = active && !sub?.membershipSource.orEmpty().startsWith("team")
    // Both identities are needed: a team seat, plus an active membership from a non-team source.
    val isDualIdentity = isTeamSeat && isPersonalPremium
    // Pool ownership is read separately from the seat, so an owner without a seat still counts as
    // a team identity below.
    val isPoolOwner = sub?.isPoolOwner == true
    val memberLabel = sub?.tierLabel.orEmpty()
    // Keeps the first ten characters, which is the yyyy-MM-dd part of an ISO date-time.
    val seatExpiry = seat?.expiresAt.orEmpty().take(10)
    val personalExpiry = sub?.expireAt.orEmpty().take(10)
    // The state row is always present. The expiry row is added only when the expiry is not blank.
    fun rows(expiry: String) = listOfNotNull(
        MembershipRow("会员状态", memberLabel),
        expiry.takeIf { it.isNotBlank() }?.let { MembershipRow("到期时间", it) },
    )
    // Earlier cases win. A holder of both gets the renew choice even if they own a pool. A pool
    // owner with no personal membership renews the pool. A plain seat holder gets no button.
    // Everyone else, including a trial, sees "升级会员" unless the personal membership is active.
    val actionLabel = when {
        isDualIdentity -> "续费会员"
        isPoolOwner -> "续费团队席位池"
        isTeamSeat -> null
        isPersonalPremium -> "续费个人高级会员"
        else -> "升级会员"
    }
    // Only a pool owner who is not a holder of both targets the team upgrade. barPct, cardSubtitle
    // and seatSourceLabel are always empty or zero here.
    return MembershipDisplay(
        tier = sub?.tier.orEmpty(),
        isTeamSeat = isTeamSeat,
        isOwnerSeat = seat?.isOwnerSeat == true,
        isTrial = sub?.isTrialActive == true,
        isPersonalPremium = isPersonalPremium,
        isPremium = active,
        isDualIdentity = isDualIdentity,
        isPoolOwner = isPoolOwner,
        hasTeamIdentity = isTeamSeat || isPoolOwner,
        memberLabel = memberLabel,
        seatExpiry = seatExpiry,
        seatSourceLabel = "",
        teamBlockRows = rows(seatExpiry),
        personalBlockRows = rows(personalExpiry),
        memberRows = rows(if (isTeamSeat) seatExpiry else personalExpiry),
        actionLabel = actionLabel,
        actionOpensChoice = isDualIdentity,
        actionTarget = if (!isDualIdentity && isPoolOwner) MembershipActionTarget.TeamUpgrade else MembershipActionTarget.Upgrade,
        barPct = 0,
        cardSubtitle = "",
    )
}
