/*
 * Renders one lazy-list item with a trial card in one of three states: a claim offer, an active
 * trial with a countdown bar, or an ended notice. The claim button does no work itself. It only
 * writes to state objects owned by the caller: it sets claiming, clears error, sets action to
 * "trial" and bumps actionTicket, and the claim is left to code that observes those states.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors

// Trial status item of the upgrade page; the states are captured from the enclosing ZhujUpgrade scope.
@Composable
internal fun LazyItemScope.ZhujUpgradeItem(
    trialActive: Boolean,
    canClaimTrial: Boolean,
    trialDays: Int,
    claiming: MutableState<Boolean>,
    error: MutableState<String?>,
    action: MutableState<String?>,
    actionTicket: MutableIntState,
) {
    // An active trial swaps both the stroke and the background to amber tones; any other state
    // keeps the standard card colours.
    val strokeColor = if (trialActive) UpgradeAmber else AuthColors.strokeStrong
    val cardBackground = if (trialActive) Color(0x1FFF7A1F) else AuthColors.card

    // ── Trial status card ──
    UpgradeCard(strokeColor, 2.dp, cardBackground) {
        // Branch order decides the state: canClaimTrial wins even if trialActive is also true, and
        // the ended notice shows only when both are false.
        if (canClaimTrial) {
            Text("🎁 限时免费 7 天", color = UpgradeAmber, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(4.dp))
            Text("首次领取，立即解锁全部高级会员权益", color = AuthColors.secondary, fontSize = 14.sp)
            Spacer(Modifier.height(12.dp))
            // The button is disabled and its label changes while claiming.value is true, so a
            // second claim cannot start until the caller resets it.
            UpgradeFillButton(
                if (claiming.value) "领取中" else "立即领取 7 天免费",
                UpgradeAmber,
                !claiming.value,
                remember {
                    {
                        // Ignore taps while a claim is already in flight.
                        if (!claiming.value) {
                            claiming.value = true
                            error.value = null
                            action.value = "trial"
                            // Raising the ticket gives a new value even when action is already
                            // "trial", so a repeated claim can be told apart from the previous
                            // one.
                            actionTicket.intValue = actionTicket.intValue + 1
                        }
                    }
                },
            )
        } else if (trialActive) {
            Text("⏰ 限时免费试用中", color = UpgradeAmber, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(4.dp))
            Text("剩余 $trialDays 天，到期后将回到免费版额度", color = AuthColors.secondary, fontSize = 14.sp)
            Spacer(Modifier.height(12.dp))
            // Countdown progress bar.
            val progress = (trialDays / 7f).coerceIn(0f, 1f)
            // Progress is trialDays / 7 clamped to 0..1, so 3 days left fills about 0.43 of the
            // width, a negative count fills none and more than 7 days fills all of it.
            Box(
                modifier = Modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(3.dp))
                    .background(Color(0x1FFF7A1F)),
            ) {
                // The inner bar takes the progress fraction of the outer track's width, and the
                // track's clip rounds the bar's ends as well.
                Box(
                    modifier = Modifier.fillMaxWidth(progress).height(6.dp).background(UpgradeAmber),
                )
            }
        } else {
            // The ended state shows no button, so nothing in this card can change the shared
            // states.
            Text("试用已结束", color = AuthColors.secondary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(4.dp))
            Text("升级高级会员继续享有全部特权", color = AuthColors.secondary, fontSize = 14.sp)
        }
    }
}
