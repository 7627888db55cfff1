/*
 * Draws the body of the member filter: a title, an all-members row, one row per member and a close
 * link. Each row click passes a user id to vm.pickMember, with an empty string for all members,
 * and the close link calls vm.dismissMemberFilter. Highlighting compares memberFilter with each
 * row: a blank filter marks the all-members row, otherwise a member row whose userId equals it.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import app.model.Member
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors

/**
 * 成员筛选的内容部分：
 * - 标题与 "全部成员" 行 + 各成员行
 * - 当前选中成员以 brand 色与加粗字重高亮，并标注 "当前"
 * - 底部 "关闭"
 */
internal class MemberFilterContent(
    private val members: List<Member>,
    private val vm: LogListViewModel,
    private val memberFilter: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = "按成员筛选",
            color = AuthColors.ink,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.height(12.dp))
        // With no members the empty notice appears, but the all-members row below still renders.
        if (members.isEmpty()) {
            Text(
                text = "暂无项目成员",
                color = AuthColors.secondary,
                fontSize = 14.sp,
            )
        }
        // 全部成员
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // The highlight check uses isBlank, so a whitespace-only filter also marks
                    // this row as current.
                    vm.pickMember("")
                }
                .padding(vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                text = "全部成员",
                color = (if (memberFilter.isBlank()) AuthColors.brand else AuthColors.ink),
                fontSize = 16.sp,
                fontWeight = (if (memberFilter.isBlank()) FontWeight.SemiBold else FontWeight.Normal),
            )
            if (memberFilter.isBlank()) {
                Text(
                    text = "当前",
                    color = AuthColors.brand,
                    fontSize = 13.sp,
                )
            }
        }
        for (m in members) {
            // Falls back from a null or blank displayName to userName, then to an empty string;
            // for example, displayName "  " with userName "li" shows "li".
            val displayName = m.displayName?.takeIf { !it.isBlank() } ?: m.userName
                ?: ""
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        vm.pickMember(m.userId)
                    }
                    .padding(vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Text(
                    text = displayName,
                    color = (if (m.userId == memberFilter) AuthColors.brand else AuthColors.ink),
                    fontSize = 16.sp,
                    fontWeight = (if (m.userId == memberFilter) FontWeight.SemiBold else FontWeight.Normal),
                )
                if (m.userId == memberFilter) {
                    Text(
                        text = "当前",
                        color = AuthColors.brand,
                        fontSize = 13.sp,
                    )
                }
            }
        }
        // Close calls vm.dismissMemberFilter without picking a member.
        Text(
            text = "关闭",
            modifier = Modifier
                .clickable {
                    vm.dismissMemberFilter()
                }
                .padding(top = 8.dp),
            color = AuthColors.secondary,
            fontSize = 15.sp,
        )
    }
}
