package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.ui.graphics.Color
import com.elvaria.jalderel.nav.ZhujNav

/**
 * Forwards the same state holders unchanged to UpgradeCardContent, so writes made there reach this
 * item's caller.
 */
internal class UpgradeCardItem(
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
    @Composable
    operator fun invoke(item: LazyItemScope) {
        with(item) {
            UpgradeCard(Color(0xFF5EA2FF), 2) {
                // A new content object on each recomposition is harmless because it keeps no state
                // of its own.
                UpgradeCardContent(
                    isPremium,
                    isIOS,
                    price,
                    billingCycle,
                    nav,
                    upgrading,
                    error,
                    action,
                    actionTicket,
                    showPay,
                ).invoke()
            }
        }
    }
}
