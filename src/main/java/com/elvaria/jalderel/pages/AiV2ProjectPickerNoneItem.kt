/*
 * Renders the picker's no-project row, passing whether currentId is null to AiV2PickerRow;
 * clicking the row reports null through onPick.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import app.model.Project

private class AiV2ProjectPickerNoneItem(
    private val currentId: String?,
    private val onPick: (Project?) -> Unit,
) {

    @Composable
    fun LazyItemScope.Content() {
        AiV2PickerRow("不关联项目", currentId == null, true, { onPick(null) })
    }
}
