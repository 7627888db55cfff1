/*
 * Renders the project-name row of the watermark editor. Its switch writes showProjectName into a
 * copy of the style and passes that copy to onStyle. The caret shows the project name, or "未选择项目"
 * when the name is blank. Opening the row edits nothing; it only sends a toast telling the user to
 * change the name in project selection.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.ui.graphics.Color

internal class EditWatermarkProjectItem(
    private val style: WatermarkStyle,
    private val projectName: String,
    private val onStyle: (WatermarkStyle) -> Unit,
    private val onToast: (String) -> Unit,
    private val switchOn: Color,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        EditFieldRow(
            title = "工程名称",
            checked = style.showProjectName,
            onCheckedChange = { v -> onShowProjectNameChanged(onStyle, style, v) },
            onOpen = { onProjectNameHintRequested(onToast) },
            caret = projectName.ifBlank { "未选择项目" },
            switchOn = switchOn,
        )
    }

    companion object {
        private fun onShowProjectNameChanged(
            onStyle: (WatermarkStyle) -> Unit,
            style: WatermarkStyle,
            v: Boolean,
        ) {
            onStyle(style.copy(showProjectName = v))
        }

        private fun onProjectNameHintRequested(onToast: (String) -> Unit) {
            onToast("工程名称请在「项目选择」里改")
        }
    }
}
