/*
 * Renders one row of a lazy project list. The caller supplies the list, the currently selected id
 * and a selection callback, and then calls invoke once per index inside a lazy item.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import app.model.Project

// 项目选择面板中的一行：选中项用品牌色显示，名称为空时显示占位名。
internal class ProjectSheetItem(
    private val items: List<Project>,
    private val selectedId: String,
    private val onSelect: (Project) -> Unit,
) {
    @Composable
    @Suppress("UNUSED_PARAMETER")
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie in 0 until items.size, or the list lookup throws.
        val p = items[index]
        // Only the text color depends on this id match. Unselected rows get Color.Unspecified, so
        // the surrounding text style decides their color.
        val isSelected = p.id == selectedId
        Text(
            text = if (p.name.isBlank()) "未命名项目" else p.name,
            color = if (isSelected) AuthColors.brand else com.tencent.kuikly.compose.ui.graphics.Color.Unspecified,
            fontSize = 15.sp,
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onSelect(p) }
                .padding(vertical = 12.dp),
        )
    }
}
