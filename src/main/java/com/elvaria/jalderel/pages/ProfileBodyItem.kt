/*
 * Draws the body of a profile screen as one item of a lazy list, reading the current
 * ProfileUiState on each composition. The class holds the view model, navigation, a coroutine
 * scope and several MutableState flags owned by its creator. Invoking it emits, in order, a
 * bind-phone banner, the member card, messages, the version card, a promo card, the settings menu
 * and the logout and delete actions. Taps either open a route through nav, call a view-model
 * method, or set a shared flag to true so the creator can show the matching dialog or sheet.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.border
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthError
import com.elvaria.jalderel.ui.AuthInfo
import com.elvaria.jalderel.ui.ShellGlyph
import com.elvaria.jalderel.ui.ZhujThemeController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The MutableState fields are shared with the creator. This class sets the flags to true and
 * clears the invite-code fields, but never sets a flag back to false, so hiding the dialogs is up
 * to the code that reads them. showDeleteDialog is also read here to hide messages.
 */
internal class ProfileBodyItem(
    private val isAdmin: Boolean,
    private val nav: ZhujNav,
    private val vm: ProfileViewModel,
    private val me: State<ProfileUiState>,
    private val showMemberModal: MutableState<Boolean>,
    private val showBenefitsModal: MutableState<Boolean>,
    private val showDeleteDialog: MutableState<Boolean>,
    private val owner: ZhujViewModelOwner,
    private val scope: CoroutineScope,
    private val inviteCode: MutableState<String>,
    private val inviteCodeError: MutableState<String>,
    private val showInviteCode: MutableState<Boolean>,
    private val showTheme: MutableState<Boolean>,
    private val confirmLogout: MutableState<Boolean>
) {
    /**
     * Every read of me.value happens during composition, so any change to ProfileUiState
     * recomposes this body and re-evaluates each branch below.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // This can be null when no keyboard controller is provided, so the invite-code handler
        // calls hide through a safe call.
        val nativeApis = LocalSoftwareKeyboardController.current
        Spacer(Modifier.height(16.dp))
        // Accounts without a bound phone are read-only until they bind one
        if (me.value.phone.isBlank() && !me.value.name.isBlank() && !isAdmin) {
            // The banner needs all three conditions. For a non-admin with phone "" and a non-blank
            // name it shows; a blank name or an admin account hides it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .background(AuthColors.danger.copy(alpha = 0.12f), RoundedCornerShape(10.dp))
                    .clickable { nav.open("zhuj_bind_phone") }
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    "未绑定手机号，当前为只读模式，点击绑定",
                    Modifier.weight(1f),
                    color = AuthColors.danger,
                    fontSize = 13.sp
                )
            }
            Spacer(Modifier.height(12.dp))
        }
        Box(Modifier.padding(horizontal = 16.dp)) {
            // The arguments are positional. The avatar-preview lambda reads me.value.avatar when
            // tapped, not when composed, so it always previews the current avatar.
            ProfileMemberCard(
                me.value.name,
                me.value.phone,
                me.value.avatar,
                me.value.subscription,
                me.value.subscriptionStatus,
                me.value.subscriptionError,
                { nav.open("zhuj_edit_profile") },
                { nav.native().openPreview(me.value.avatar) },
                { showMemberModal.value = true },
                { showBenefitsModal.value = true },
                { vm.refreshSubscription() }
            )
        }
        // While the delete dialog flag is true, error and info lines are not drawn here. A blank
        // info string is passed as null.
        if (!showDeleteDialog.value) {
            AuthError(me.value.error)
            AuthInfo(me.value.info.ifBlank { null })
        }
        Spacer(Modifier.height(12.dp))
        Box(Modifier.padding(horizontal = 16.dp)) {
            ZhujVersionCard(owner)
        }
        Spacer(Modifier.height(12.dp))
        // Both checks compare against a possibly null subscription. When subscription is null,
        // both comparisons are false, so premiumActive is false.
        val premiumActive = me.value.subscription?.tier == "premium" && me.value.subscription?.isActive == true
        val promo = me.value.promo
        // The promo card appears only for a non-null, claimable promo and a user without an active
        // premium subscription.
        if (promo != null && promo.isClaimable && !premiumActive) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(AuthColors.card)
                    .border(1.dp, AuthColors.brand.copy(alpha = 0.22f), RoundedCornerShape(16.dp))
                    .clickable(enabled = me.value.busyAction != "promo") { vm.claimPromo() }
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(Modifier.weight(1f)) {
                    Text(
                        "开业福利·免费领30天",
                        color = AuthColors.ink,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    Spacer(Modifier.height(4.dp))
                    Text("点领取开通高级会员", color = AuthColors.muted, fontSize = 12.sp)
                }
                Text(
                    if (me.value.busyAction == "promo") "请稍候" else "领取",
                    color = AuthColors.brand,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            Spacer(Modifier.height(12.dp))
        }
        // Only "light" and "dark" have their own labels. Any other mode string, including unknown
        // ones, shows the follow-system label.
        val themeName = when (ZhujThemeController.mode) {
            "light" -> "浅色"
            "dark" -> "深色"
            else -> "跟随系统"
        }
        // Counts are capped for display. For example, 150 becomes "99+", 7 becomes "7", and 0 or a
        // negative value gives "", which is passed as the badge.
        val broadcastBadge = if (me.value.broadcastUnread > 99) "99+"
        else if (me.value.broadcastUnread > 0) me.value.broadcastUnread.toString() else ""
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(AuthColors.card)
        ) {
            Text(
                "支持与设置",
                Modifier.padding(start = 16.dp, top = 16.dp, bottom = 8.dp),
                color = AuthColors.ink,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
            // The invite-code row appears only while canBindUntil is non-blank.
            if (me.value.canBindUntil.isNotBlank()) {
                ProfileMenuRow("填写邀请码", ShellGlyph.Person, "注册 7 天内可补填专属客服", null, 64) {
                    // The input and error are cleared before the dialog flag is set, so reopening
                    // the dialog starts empty. The keyboard hide runs in a coroutine on the shared
                    // scope and does nothing when the controller is null.
                    inviteCode.value = ""
                    inviteCodeError.value = ""
                    showInviteCode.value = true
                    scope.launch { nativeApis?.hide() }
                }
                ProfileMenuDivider()
            }
            ProfileMenuRow("公告中心", ShellGlyph.Campaign, badge = broadcastBadge) { nav.open("zhuj_broadcasts") }
            ProfileMenuDivider()
            ProfileMenuRow("在线客服", ShellGlyph.Chat) { nav.open("zhuj_support") }
            ProfileMenuDivider()
            ProfileMenuRow("意见反馈", ShellGlyph.HelpOutline) { nav.open("zhuj_feedback") }
            ProfileMenuDivider()
            ProfileMenuRow("升级会员", ShellGlyph.Star) { nav.open("zhuj_upgrade") }
            ProfileMenuDivider()
            ProfileMenuRow("订阅历史", ShellGlyph.ViewList, "查看已支付订单记录") { nav.open("zhuj_subscription_history") }
            ProfileMenuDivider()
            // Same capping as the broadcast badge. For example, 100 pending invites show "99+".
            val teamBadge = if (me.value.teamPendingInvites > 99) "99+"
            else if (me.value.teamPendingInvites > 0) me.value.teamPendingInvites.toString() else ""
            ProfileMenuRow("我的团队", ShellGlyph.Person, badge = teamBadge) { nav.open("zhuj_teams") }
            ProfileMenuDivider()
            ProfileMenuRow("隐私政策", ShellGlyph.Hand) { nav.openAgreement("privacy") }
            ProfileMenuDivider()
            ProfileMenuRow("隐私设置", ShellGlyph.ShieldLock) { nav.open("zhuj_privacy") }
            ProfileMenuDivider()
            ProfileMenuRow("每日写日志提醒", ShellGlyph.Notifications) { nav.open("zhuj_reminder") }
            ProfileMenuDivider()
            ProfileMenuRow("用户协议", ShellGlyph.Description) { nav.openAgreement("user") }
            ProfileMenuDivider()
            // The row shows the current theme label computed above and only raises the flag for
            // the theme chooser.
            ProfileMenuRow("深色模式", ShellGlyph.Contrast, themeName, null, 64) { showTheme.value = true }
        }
        Spacer(Modifier.height(24.dp))
        // Logout is not performed here. The tap only sets confirmLogout so a confirmation can be
        // shown first.
        ProfileDangerCard("退出登录", ShellGlyph.Logout) { confirmLogout.value = true }
        Spacer(Modifier.height(12.dp))
        Text(
            "注销不会自动取消应用商店里的订阅。应用内管理订阅尚未接入，请到系统的订阅设置里取消，避免继续扣费。",
            Modifier.padding(horizontal = 16.dp),
            color = AuthColors.muted,
            fontSize = 12.sp
        )
        // Account deletion is offered only after the profile is ready and never to admins.
        if (me.value.profileReady && !isAdmin) {
            Spacer(Modifier.height(12.dp))
            ProfileDangerCard("注销账号", ShellGlyph.Person) {
                // prepareDeleteDialog runs before the flag is set within the same click. The view
                // model is therefore updated for deletion before the dialog flag turns true, and
                // that flag also suppresses the error and info lines above.
                vm.prepareDeleteDialog()
                showDeleteDialog.value = true
            }
        }
        Spacer(Modifier.height(24.dp))
    }
}
