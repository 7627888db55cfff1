package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope as c_2

// Lazy-list row that switches the 施工责任人 line of the watermark on or off; tapping the value starts editing it.
internal class ShowPersonItem(
    private val style: WatermarkStyle,
    private val onStyle: (WatermarkStyle) -> Unit,
    private val person: String,
    private val switchOn: Long,
    private val editing: MutableState<String>
) {
    @Composable
    operator fun invoke(receiver: c_2) {
        // Only showPerson changes in the copy sent to onStyle; other fields keep their values from
        // construction. Focus sets editing to "person".
        EditFieldRow(
            label = "施工责任人",
            on = style.showPerson,
            onToggle = { on: Boolean -> onStyle(style.copy(showPerson = on)) },
            onFocus = { editing.value = "person" },
            value = person,
            switchOn = switchOn
        )
    }
}
