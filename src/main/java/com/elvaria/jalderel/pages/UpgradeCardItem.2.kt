package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.ui.graphics.Color

import com.elvaria.jalderel.nav.ZhujNav

import app.model.TeamPlanInfo
import app.model.TeamSeatPool

/** 升级页中团队套餐卡片的列表项内容。 */
internal class UpgradeCardItem(
    private val selectedTeamPlan: TeamPlanInfo,
    private val isTeamUpgrade: Boolean,
    private val isTeamRenew: Boolean,
    private val canPurchaseSelectedTeam: Boolean,
    private val isIOS: Boolean,
    private val teamCyclePayLabel: String,
    private val activePool: TeamSeatPool?,
    private val upgradeCrossCycle: Boolean,
    private val teamCycleExtendLabel: String,
    private val appleTeamPrice: String,
    private val upgradeDiffFen: Int,
    private val appleTeamFullPrice: String,
    private val selectedTeamPriceFen: Int,
    private val teamCycleSuffixLabel: String,
    private val nav: ZhujNav,
    private val upgradingState: MutableState<Boolean>,
    private val teamTierState: MutableState<String>,
    private val pendingTeamPayState: MutableState<Boolean>,
    private val errorState: MutableState<String>,
    private val actionState: MutableState<String>,
    private val actionTicketState: MutableIntState,
    private val showPayState: MutableState<Boolean>,
) : @Composable LazyItemScope.() -> Unit {
    /**
     * Supplied as a LazyItemScope item body; the receiver arrives as itemScope, and the card is
     * built only from the constructor values.
     */
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // 0xFF5EA2FF is ARGB with alpha FF, so the card's accent colour is fully opaque.
        UpgradeCard(Color(0xFF5EA2FF), 2) {
            // Arguments are positional, so their order must match UpgradeCardContent's parameters;
            // neighbouring Booleans, Strings and Ints would still compile if swapped. The state
            // holders are shared with the caller, so writes made inside reach it.
            UpgradeCardContent(
                selectedTeamPlan, isTeamUpgrade, isTeamRenew,
                canPurchaseSelectedTeam, isIOS, teamCyclePayLabel, activePool,
                upgradeCrossCycle, teamCycleExtendLabel, appleTeamPrice, upgradeDiffFen,
                appleTeamFullPrice, selectedTeamPriceFen, teamCycleSuffixLabel, nav,
                upgradingState, teamTierState, pendingTeamPayState,
                errorState, actionState, actionTicketState, showPayState,
            )
        }
    }
}
