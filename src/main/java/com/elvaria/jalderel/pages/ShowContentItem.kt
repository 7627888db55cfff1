package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope as c_2

// Lazy-list row that switches the 施工内容 line of the watermark on or off; tapping the value starts editing it.
internal class ShowContentItem(
    private val style: WatermarkStyle,
    private val onStyle: (WatermarkStyle) -> Unit,
    private val content: String,
    private val switchOn: Long,
    private val editing: MutableState<String>
) {
    @Composable
    operator fun invoke(receiver: c_2) {
        // The toggle copies the style captured at construction, so the row must be rebuilt after
        // each style change; focusing writes "content" into editing.
        EditFieldRow(
            label = "施工内容",
            on = style.showContent,
            onToggle = { on: Boolean -> onStyle(style.copy(showContent = on)) },
            onFocus = { editing.value = "content" },
            value = content,
            switchOn = switchOn
        )
    }
}
