/*
 * Composable lazy-list item that shows the bold members heading. The count is read from
 * d.members.size on each composition, so a list of 3 members renders 成员（3）.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import app.model.TeamDetail

internal class ZhujTeamDetailMembersHeader(private val d: TeamDetail) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Text(
            text = "成员（${d.members.size}）",
            color = AuthColors.ink,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold)
    }
}
