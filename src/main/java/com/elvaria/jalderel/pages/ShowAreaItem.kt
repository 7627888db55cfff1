package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope as c_2

// Lazy-list row that switches the 施工区域 line of the watermark on or off; tapping the value starts editing it.
internal class ShowAreaItem(
    private val style: WatermarkStyle,
    private val onStyle: (WatermarkStyle) -> Unit,
    private val area: String,
    private val switchOn: Long,
    private val editing: MutableState<String>
) {
    @Composable
    operator fun invoke(receiver: c_2) {
        // The toggle copies the style captured at construction, changing only showArea; focusing
        // writes "area" into editing to mark this field.
        EditFieldRow(
            label = "施工区域",
            on = style.showArea,
            onToggle = { on: Boolean -> onStyle(style.copy(showArea = on)) },
            onFocus = { editing.value = "area" },
            value = area,
            switchOn = switchOn
        )
    }
}
