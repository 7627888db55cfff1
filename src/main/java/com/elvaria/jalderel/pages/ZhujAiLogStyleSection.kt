/*
 * Renders the detail-level choice as three chips mapped to the codes "brief", "standard" and
 * "detailed" stored in style. Below them, a hint gives the rough per-paragraph length for the
 * current code. Any other value in style highlights no chip but still shows the standard hint.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ProjectChips
import com.elvaria.jalderel.ui.ProjectSectionTitle

/** 日志页“详细程度”选项。 */
class ZhujAiLogStyleSection(
    private val style: MutableState<String>,
) {
    @Composable
    fun invoke() {
        ProjectSectionTitle("详细程度")
        Box(modifier = Modifier.height(8.dp))
        ProjectChips(
            listOf(
                "简要" to (style.value == "brief"),
                "标准" to (style.value == "standard"),
                "详细" to (style.value == "detailed"),
            ),
        ) { idx ->
            style.value = when (idx) { 0 -> "brief"; 2 -> "detailed"; else -> "standard" }
        }
        Box(modifier = Modifier.height(6.dp))
        Text(
            when (style.value) {
                "brief" -> "每段大约 80 到 150 字"
                "detailed" -> "每段大约 250 到 380 字"
                else -> "每段大约 150 到 300 字"
            },
            color = AuthColors.muted,
            fontSize = 12.sp,
        )
    }
}
