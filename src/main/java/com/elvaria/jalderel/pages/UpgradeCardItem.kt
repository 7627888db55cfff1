/*
 * Wraps either plan card in a fixed-styled UpgradeCard for use as a lazy list item. The private
 * constructor stores a composable lambda. Each public constructor builds that lambda by closing
 * over its own arguments, so the choice between personal and team content is fixed when the item
 * is created and invoke only runs it. Nothing is computed here; values and state holders pass
 * straight through.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.ui.graphics.Color
import com.elvaria.jalderel.nav.ZhujNav

import app.model.TeamPlanInfo
import app.model.TeamSeatPool

/**
 * The membership page's plan card as a list item: the personal card (UpgradeCardContent's class) or
 * the team plan card (its team form). Both forward the same state holders unchanged, so writes made
 * there reach this item's caller.
 */
internal class UpgradeCardItem private constructor(private val content: @Composable () -> Unit) {
    /**
     * Each run of this lambda, meaning each recomposition of the item, builds a new
     * UpgradeCardContent and invokes it at once. That object keeps only the passed references, so
     * rebuilding it loses nothing.
     */
    constructor(
        isPremium: Boolean,
        isIOS: Boolean,
        price: Pair<String, String>,
        billingCycle: MutableState<String>,
        nav: ZhujNav,
        upgrading: MutableState<Boolean>,
        error: MutableState<String?>,
        action: MutableState<String?>,
        actionTicket: MutableIntState,
        showPay: MutableState<Boolean>,
    ) : this({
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
    })

    /** 升级页中团队套餐卡片的列表项内容。 */
    constructor(
        selectedTeamPlan: TeamPlanInfo,
        isTeamUpgrade: Boolean,
        isTeamRenew: Boolean,
        canPurchaseSelectedTeam: Boolean,
        isIOS: Boolean,
        teamCyclePayLabel: String,
        activePool: TeamSeatPool?,
        upgradeCrossCycle: Boolean,
        teamCycleExtendLabel: String,
        appleTeamPrice: String,
        upgradeDiffFen: Int,
        appleTeamFullPrice: String,
        selectedTeamPriceFen: Int,
        teamCycleSuffixLabel: String,
        nav: ZhujNav,
        upgradingState: MutableState<Boolean>,
        teamTierState: MutableState<String>,
        pendingTeamPayState: MutableState<Boolean>,
        errorState: MutableState<String?>,
        actionState: MutableState<String?>,
        actionTicketState: MutableIntState,
        showPayState: MutableState<Boolean>,
    ) : this({
        // The arguments are positional and several share a type, such as the run of Booleans and
        // the String labels, so a reordering here would still compile but would swap values.
        UpgradeCardContent(
            selectedTeamPlan, isTeamUpgrade, isTeamRenew,
            canPurchaseSelectedTeam, isIOS, teamCyclePayLabel, activePool,
            upgradeCrossCycle, teamCycleExtendLabel, appleTeamPrice, upgradeDiffFen,
            appleTeamFullPrice, selectedTeamPriceFen, teamCycleSuffixLabel, nav,
            upgradingState, teamTierState, pendingTeamPayState,
            errorState, actionState, actionTicketState, showPayState,
        )
    })

    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Personal and team items get the same card colour and second argument; only the content
        // differs.
        UpgradeCard(Color(0xFF5EA2FF), 2) {
            content()
        }
    }
}
