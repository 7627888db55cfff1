/*
 * Renders the personal premium plan card: a badge, a title, a price pair, a three-way billing
 * cycle selector, a fixed feature list, an agreement link and the upgrade button. The cycle
 * selector writes "weekly", "monthly" or "yearly" into the shared billingCycle state, and the next
 * recomposition reads it back to mark the selected option. The button label comes from upgrading
 * and isPremium. On iOS a click sets upgrading, clears error, sets action to "apple" and bumps
 * actionTicket; elsewhere it only sets showPay. Every holder belongs to the caller, so the effect
 * of a click lies with whoever observes those states.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors

/**
 * Keeps no state of its own: every mutable holder is passed in, so the card and the rest of the
 * page work on the same instances.
 */
internal class UpgradeCardContent(
    private val isPremium: Boolean,
    private val isIOS: Boolean,
    private val price: Pair<String, String>,
    private val billingCycle: MutableState<String>,
    private val nav: ZhujNav,
    private val upgrading: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val action: MutableState<String?>,
    private val actionTicket: MutableIntState,
    private val showPay: MutableState<Boolean>,
) {
    /**
     * The children are emitted without a wrapping container, so they stack inside whatever layout
     * calls invoke.
     */
    @Composable
    operator fun invoke() {
        val brand = AuthColors.brand
        val ink = AuthColors.ink
        val secondary = AuthColors.secondary
        val surface2 = AuthColors.surface2
        val onBrand = AuthColors.onBrand
        Box(
            Modifier
                .clip(RoundedCornerShape(4.dp))
                .background(brand)
                .padding(horizontal = 8.dp, vertical = 4.dp),
        ) {
            Text("推荐", color = onBrand, fontSize = 12.sp)
        }
        Spacer(Modifier.height(8.dp))
        Text("高级会员", color = ink, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(4.dp))
        Column(
            Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // price.first is the large amount and price.second the smaller line beneath it; both
            // are shown exactly as the caller supplies them.
            Text(price.first, color = brand, fontSize = 28.sp, fontWeight = FontWeight.Bold)
            Text(price.second, color = secondary, fontSize = 16.sp)
        }
        Spacer(Modifier.height(16.dp))

        Row(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(surface2)
                .padding(4.dp),
        ) {
            // Selection is a plain string compare against billingCycle, so a value other than the
            // three literals leaves no option highlighted; weight(1f) on each option gives the
            // three options equal widths.
            UpgradeCycle("周付", billingCycle.value == "weekly", Modifier.weight(1f)) {
                setWeeklyCycle(billingCycle)
            }
            UpgradeCycle("月付", billingCycle.value == "monthly", Modifier.weight(1f)) {
                setMonthlyCycle(billingCycle)
            }
            // The yearly savings text is a fixed literal and is not computed from price.
            UpgradeCycle("年付", billingCycle.value == "yearly", Modifier.weight(1f), "省¥138.9") {
                setYearlyCycle(billingCycle)
            }
        }
        Spacer(Modifier.height(16.dp))
        // A 4dp spacer follows every feature, the last included, so the gap before the agreement
        // row is 4 + 12 = 16dp.
        listOf(
            "无限AI对话次数",
            "无限项目数量",
            "高级日志导出PDF",
            "施工日志云端同步",
            "工程相机无限制",
            "优先客服支持",
        ).forEach { feature ->
            UpgradeFeature(feature, Color(0xFF3FBF77))
            Spacer(Modifier.height(4.dp))
        }

        Spacer(Modifier.height(12.dp))
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("开通即表示您已阅读并同意", color = secondary, fontSize = 12.sp)
            Text(
                "《会员服务协议》",
                modifier = Modifier
                    .clickable { openMembershipAgreement(nav) }
                    .padding(horizontal = 4.dp),
                color = brand,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        Spacer(Modifier.height(16.dp))

        // The order of these cases matters: while an upgrade is in flight its label wins even for
        // premium users, and isPremium only chooses between the renew and upgrade wording.
        val upgradeLabel = when {
            upgrading.value -> "升级中"
            isPremium -> "续费"
            else -> "立即升级"
        }
        // The button is disabled while upgrading is true, matching the guard inside
        // onUpgradeClick.
        UpgradeFillButton(upgradeLabel, brand, !upgrading.value) {
            onUpgradeClick(
                isIOS,
                upgrading,
                error,
                action,
                actionTicket,
                showPay,
            )
        }
    }

    /**
     * These helpers take the state holders as arguments instead of reading instance fields, so
     * they keep no reference to a card instance.
     */
    private companion object {
        private fun setWeeklyCycle(billingCycle: MutableState<String>) {
            billingCycle.value = "weekly"
        }

        private fun setMonthlyCycle(billingCycle: MutableState<String>) {
            billingCycle.value = "monthly"
        }

        private fun setYearlyCycle(billingCycle: MutableState<String>) {
            billingCycle.value = "yearly"
        }

        // On iOS requests the Apple purchase action; elsewhere opens the pay sheet.
        private fun onUpgradeClick(
            isIOS: Boolean,
            upgrading: MutableState<Boolean>,
            error: MutableState<String?>,
            action: MutableState<String?>,
            actionTicket: MutableIntState,
            showPay: MutableState<Boolean>,
        ) {
            // Only the iOS path checks and sets upgrading; the other path leaves upgrading, error
            // and actionTicket untouched.
            if (isIOS) {
                // Returning early while a request is already pending stops a second tap from
                // raising the ticket twice.
                if (upgrading.value) return
                upgrading.value = true
                error.value = null
                action.value = "apple"
                // The ticket rises by one per request, for example from 3 to 4, so a repeated
                // request with the same action "apple" still gives observers a changed value.
                actionTicket.intValue = actionTicket.intValue + 1
            } else {
                showPay.value = true
            }
        }

        private fun openMembershipAgreement(nav: ZhujNav) {
            // Only the key "membership" is passed; what gets opened for it is up to ZhujNav.
            nav.openAgreement("membership")
        }
    }
}
