package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope as c_2

// Lazy-list row that switches the 备注 line of the watermark on or off; tapping the value starts editing it.
internal class ShowRemarkItem(
    private val style: WatermarkStyle,
    private val onStyle: (WatermarkStyle) -> Unit,
    private val remark: String,
    private val switchOn: Long,
    private val editing: MutableState<String>
) {
    @Composable
    operator fun invoke(receiver: c_2) {
        // Focus stores "remark" in editing; toggling sends a copy of the captured style, so a
        // stale row would pass older values for other fields.
        EditFieldRow(
            label = "备注",
            on = style.showRemark,
            onToggle = { on: Boolean -> onStyle(style.copy(showRemark = on)) },
            onFocus = { editing.value = "remark" },
            value = remark,
            switchOn = switchOn
        )
    }
}
