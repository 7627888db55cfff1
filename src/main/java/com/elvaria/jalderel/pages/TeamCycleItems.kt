/*
 * Lays out the available team billing cycles as one row of options, in list order. Which option
 * looks selected comes from effectiveTeamCycle, fixed when this object is built, while a tap only
 * writes teamCycle. The highlight therefore follows a tap only when the caller builds this item
 * again with the new effective cycle.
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

// 团队计费周期选项
internal class TeamCycleItems(
    private val teamCyclesAvailable: List<String>,
    private val effectiveTeamCycle: String,
    private val teamCycle: MutableState<String?>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // A row, as the personal cycle chooser: each option takes an equal share of the width.
        Row(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(8)).background(AuthColors.surface2).padding(4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each option gets weight 1f, so three cycles split the padded width into thirds. An
            // empty list leaves the row blank. Selection is plain string equality, so if
            // effectiveTeamCycle is not in the list, no option is highlighted.
            teamCyclesAvailable.forEach { cy ->
                UpgradeCycle(
                    label = teamCycleLabel(cy),
                    selected = cy == effectiveTeamCycle,
                    modifier = Modifier.weight(1f),
                ) { teamCycle.value = cy }
            }
        }
    }
}
