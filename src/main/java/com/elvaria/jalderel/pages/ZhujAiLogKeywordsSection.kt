/*
 * Renders the optional key-information block: a title, a muted hint, a multi-line field bound to
 * keywords, and a right-aligned character counter. The field writes each edit back into keywords
 * and the counter reads the same state, so both show the same text after each recomposition.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.style.TextAlign
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthAreaField
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ProjectSectionTitle

/** 日志页“关键信息（可选）”输入块。 */
class ZhujAiLogKeywordsSection(
    private val keywords: MutableState<String>,
) {
    @Composable
    fun invoke() {
        ProjectSectionTitle("关键信息（可选）")
        Box(modifier = Modifier.height(4.dp))
        Text("AI 会把这些信息当作事实依据", color = AuthColors.muted, fontSize = 12.sp)
        Box(modifier = Modifier.height(8.dp))
        // The limit passed here is 500, the same number the counter below uses as its denominator.
        // The lambda replaces the whole text with the new value on every change.
        AuthAreaField(
            "例：今天浇筑 C30 混凝土，约 200 方",
            keywords.value,
            500,
        ) { keywords.value = it }
        // Counts Kotlin string length, so each Chinese character, digit and space counts as one.
        // For example, "约 200 方" shows 7/500.
        Text("${keywords.value.length}/500",
            color = AuthColors.muted,
            fontSize = 12.sp,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.End)
    }
}
