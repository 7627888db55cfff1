/*
 * Shows the promo heading, a description and a claim button whose label and enabled flag follow
 * promoClaiming. A click runs claimPromo, which writes only the four state objects handed in by
 * the caller and starts no request itself. The work is left to whatever reads action and
 * actionTicket.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.elvaria.jalderel.ui.AuthColors
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp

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
            if (promoClaiming.value) return
            // This flag also disables the button in invoke, so a claim is blocked both here and in
            // the UI.
            promoClaiming.value = true
            error.value = null
            action.value = "promo"
            // On a repeated claim, action is already "promo" and does not change. Only the ticket,
            // for example moving from 3 to 4, marks the new request.
            actionTicket.intValue = actionTicket.intValue + 1
        }
    }

    @Composable
    fun invoke() {
        Text("开业福利·免费领30天", color = AuthColors.brand, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(4.dp))
        Text("新用户可免费领取 30 天高级会员，到期前可随时在会员页续费。", color = AuthColors.secondary, fontSize = 14.sp)
        Spacer(Modifier.height(12.dp))
        UpgradeFillButton(
            text = if (promoClaiming.value) "领取中" else "立即领取", color = AuthColors.brand, enabled = !promoClaiming.value,
            onClick = remember { { claimPromo(promoClaiming, error, action, actionTicket) } },
        )
    }
}
