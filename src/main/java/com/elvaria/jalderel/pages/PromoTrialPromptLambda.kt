/*
 * Renders the body of the free-trial promotion prompt from a PromoUiState and sends taps to
 * PromoTrialViewModel. Reading promo.value during composition makes the prompt recompose whenever
 * that state changes. When done is set, it shows a confirmation and a single button that calls
 * dismiss. Otherwise it shows the offer, any error, and two buttons that call later or claim.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.width
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthError
import com.elvaria.jalderel.ui.zhujClickable

@Composable
internal fun PromoTrialPromptLambda(
    promo: State<PromoUiState>,
    vm: PromoTrialViewModel,
) {
    // Colours come from the AuthColors object: ink for body text, brand for primary actions and
    // secondary for the postpone action.
    val ac = AuthColors
    Text(
        "开业福利·免费领30天",
        color = ac.ink,
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
    )
    Spacer(Modifier.height(12.dp))
    // The done flag picks which branch is shown, so the offer and the confirmation never appear
    // together.
    if (promo.value.done) {
        Text(
            "已开通 30 天高级会员",
            color = ac.ink,
            fontSize = 14.sp,
        )
        Spacer(Modifier.height(16.dp))
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                "好的",
                color = ac.brand,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.zhujClickable(onClick = { vm.dismiss() }).padding(12.dp),
            )
        }
    } else {
        Text(
            "新用户可免费领取 30 天高级会员，到期前可随时在会员页续费。",
            color = ac.ink,
            fontSize = 14.sp,
        )
        // The error from the promo state is passed straight to AuthError.
        AuthError(promo.value.error)
        Spacer(Modifier.height(16.dp))
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                "稍后再说",
                color = ac.secondary,
                fontSize = 15.sp,
                modifier = Modifier.zhujClickable(onClick = { vm.later() }).padding(12.dp),
            )
            Spacer(Modifier.width(8.dp))
            // Only the label follows claiming; the click handler stays attached, so every tap
            // still reaches vm.claim().
            Text(
                if (promo.value.claiming) "领取中" else "立即领取",
                color = ac.brand,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.zhujClickable(onClick = { vm.claim() }).padding(12.dp),
            )
        }
    }
}
