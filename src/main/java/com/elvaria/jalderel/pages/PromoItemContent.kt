/*
 * Wraps the promo claim block in a tinted UpgradeCard for a lazy list. All claim state lives in
 * the caller's shared states.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.ui.graphics.Color

class PromoItemContent(
    private val promoClaiming: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val action: MutableState<String?>,
    private val actionTicket: MutableIntState,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        UpgradeCard(
            backgroundColor = Color(0x38C49A00),
            content = { PromoClaimContent(promoClaiming, error, action, actionTicket).invoke() },
        )
    }
}
