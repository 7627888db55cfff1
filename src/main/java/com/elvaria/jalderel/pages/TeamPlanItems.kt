/*
 * Lays out team plans as a row of options labelled by seat count. The plan whose seats match the
 * active pool is marked as current, and the plan whose tier matches selectedTeamPlan is
 * highlighted. An option is offered only after pools have loaded without error, and only if it
 * does not go below the active pool's seats. A tap writes just the plan's tier into teamTier, so
 * the caller must rebuild this item for the highlight to move.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.unit.dp
import com.elvaria.jalderel.ui.AuthColors
import app.model.TeamPlanInfo
import app.model.TeamSeatPool

// 团队 plan 选项：按座位数列出，座位数低于当前团队的不可选
internal class TeamPlanItems(
    private val visibleTeamPlans: List<TeamPlanInfo>,
    private val activePool: TeamSeatPool?,
    private val selectedTeamPlan: TeamPlanInfo,
    private val poolsLoaded: MutableState<Boolean>,
    private val teamPoolsError: MutableState<String?>,
    private val teamTier: MutableState<String>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // A row, as the cycle chooser: each plan takes an equal share of the width.
        Row(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(8)).background(AuthColors.surface2).padding(4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            visibleTeamPlans.forEach { plan ->
                val isCurrent = activePool?.seats == plan.seats
                UpgradeCycle(
                    label = "${plan.seats}人团队" + if (isCurrent) " ·当前" else "",
                    selected = plan.tier == selectedTeamPlan.tier,
                    modifier = Modifier.weight(1f),
                    enabled = poolsLoaded.value && teamPoolsError.value == null && (activePool == null || plan.seats >= activePool.seats),
                ) {
                    // 点按时再次校验可选条件
                    if (poolsLoaded.value && teamPoolsError.value == null && (activePool == null || plan.seats >= activePool.seats)) {
                        teamTier.value = plan.tier
                    }
                }
            }
        }
    }
}
