package com.elvaria.jalderel.pages

import a8.d_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import bd.a_2
import com.google.crypto.tink.shaded.protobuf.t
import com.elvaria.jalderel.ui.AuthColors
import graphics.path.v_2
import l6.v0_2
import ne.i_2
import app.ui.textfield.g1_2

class PromoClaimContent(
    private val promoClaiming: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val action: MutableState<String?>,
    private val actionTicket: MutableIntState,
) {
    companion object {
        /** 领取中时不重复触发；否则清空错误，并通过 action 与递增的 actionTicket 发起领取。 */
        fun claimPromo(
            promoClaiming: MutableState<Boolean>,
            error: MutableState<String?>,
            action: MutableState<String?>,
            actionTicket: MutableIntState,
        ) {
            // Repeated taps during a claim do nothing, so at most one claim is pending.
            if (promoClaiming.value) return
            promoClaiming.value = true
            error.value = null
            action.value = "promo"
            // Bumping the ticket makes each tap a distinct request even though action keeps the
            // same "promo" value.
            actionTicket.intValue = actionTicket.intValue + 1
        }
    }

    @Composable
    fun invoke() {
        val composer = currentComposer
        g1_2.a("开业福利·免费领30天", null, AuthColors.brand, i_2.p(20), d_2.r, 0L, null, 0L, 0, false, 0, 0, null, composer, 200070, 0, 131026)
        val modifier = v_2.a
        g1_2.a("新用户可免费领取 30 天高级会员，到期前可随时在会员页续费。", null, t.d(modifier, 4, composer, 6, AuthColors), i_2.p(14), null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3078, 0, 131058)
        a_2.c(v0_2.e(modifier, 12), composer, 6)
        // The button is also disabled while claiming, on top of the guard in claimPromo.
        UpgradeFillButton(
            text = if (promoClaiming.value) "领取中" else "立即领取", color = AuthColors.brand, enabled = !promoClaiming.value,
            onClick = remember { { claimPromo(promoClaiming, error, action, actionTicket) } },
        )
    }
}
