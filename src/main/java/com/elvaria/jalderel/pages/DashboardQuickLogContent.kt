/*
 * Shows the quick-log type chooser: the current project (or a hint when there is none), three
 * fixed log types, and a cancel action. It never navigates itself. It only flips the
 * pickQuickLogType and pickHomeProject flags and passes the chosen type code to continueQuickLog,
 * which carries the flow on.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.layout.width
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.text.style.TextOverflow
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ShellGlyph
import com.elvaria.jalderel.ui.ShellGlyphImage

/** 快捷写日志：选择日志类型 */
@Composable
internal fun DashboardQuickLogContent(
    quickProjectName: String,
    hasHomeProjects: Boolean,
    pickQuickLogType: MutableState<Boolean>,
    pickHomeProject: MutableState<Boolean>,
    // 选定日志类型后继续快捷写日志流程
    continueQuickLog: (String) -> Unit,
) {
    Text("写哪种日志？", fontSize = 18.sp, color = AuthColors.ink, fontWeight = FontWeight.Bold)
    Spacer(modifier = Modifier.height(8.dp))

    // A non-blank project name shows the switcher row. Otherwise a hint appears, and its wording
    // depends on whether any home projects exist.
    if (!quickProjectName.isBlank()) {
        Text("当前项目（点击可切换）", fontSize = 12.sp, color = AuthColors.secondary)
        Spacer(modifier = Modifier.height(4.dp))
        // clip comes before the conditional clickable, so tap feedback stays inside the rounded
        // corners. With no home projects, the row is still shown but does nothing when tapped.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .let { mod ->
                    if (hasHomeProjects) {
                        mod.clickable { pickHomeProject.value = true }
                    } else {
                        mod
                    }
                }
                .padding(vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the name whatever width remains, so the chevron stays visible. A
            // long name wraps to two lines and is then ellipsized.
            Text(
                text = quickProjectName,
                fontSize = 17.sp,
                color = AuthColors.brandInk,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.weight(1f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            // The chevron appears only in the same case that makes the row tappable, so it signals
            // that switching is possible.
            if (hasHomeProjects) {
                Spacer(Modifier.width(4.dp))
                ShellGlyphImage(
                    glyph = ShellGlyph.ChevronDown,
                    tint = AuthColors.secondary,
                    modifier = Modifier.size(18.dp),
                    contentDescription = "切换项目",
                )
            }
        }
    } else {
        Text(
            text = if (hasHomeProjects) "请先选择项目，再选日志类型" else "暂无项目，请先创建项目",
            fontSize = 13.sp,
            color = AuthColors.secondary,
        )
    }

    Spacer(modifier = Modifier.height(14.dp))

    // 竖排单列
    listOf(
        "CONSTRUCTION" to "施工日志",
        "SUPERVISION" to "监理日志",
        "SAFETY" to "安全日志",
    ).forEach { (kind, label) ->
        Text(
            text = label,
            fontSize = 18.sp,
            color = AuthColors.ink,
            fontWeight = FontWeight.Medium,
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // The flag is set to false before continuing, so continueQuickLog runs with
                    // pickQuickLogType already false. The value passed is the uppercase code, for
                    // example SAFETY, not the label "安全日志". These rows stay tappable even when no
                    // project name is shown.
                    pickQuickLogType.value = false
                    continueQuickLog(kind)
                }
                .padding(vertical = 14.dp),
        )
    }
    // Cancel clears only pickQuickLogType and leaves pickHomeProject as it is.
    Text(
        text = "取消",
        fontSize = 15.sp,
        color = AuthColors.secondary,
        modifier = Modifier
            .clickable { pickQuickLogType.value = false }
            .padding(top = 8.dp),
    )
}
