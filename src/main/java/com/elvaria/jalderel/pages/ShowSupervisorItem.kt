package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope as c_2

// Lazy-list row that switches the 监理责任人 line of the watermark on or off; tapping the value starts editing it.
internal class ShowSupervisorItem(
    private val style: WatermarkStyle,
    private val onStyle: (WatermarkStyle) -> Unit,
    private val supervisor: String,
    private val switchOn: Long,
    private val editing: MutableState<String>
) {
    @Composable
    operator fun invoke(receiver: c_2) {
        // Toggling sends onStyle a copy of the construction-time style with showSupervisor
        // changed; focus stores "supervisor" in editing, naming the field being edited.
        EditFieldRow(
            label = "监理责任人",
            on = style.showSupervisor,
            onToggle = { on: Boolean -> onStyle(style.copy(showSupervisor = on)) },
            onFocus = { editing.value = "supervisor" },
            value = supervisor,
            switchOn = switchOn
        )
    }
}
