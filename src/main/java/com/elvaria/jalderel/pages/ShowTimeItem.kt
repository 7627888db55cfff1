package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope as c_2

// Lazy-list row for the capture time: the switch still toggles showTime, but the value is read-only,
// so the row is marked disabled and tapping it only shows a toast.
internal class ShowTimeItem(
    private val style: WatermarkStyle,
    private val onStyle: (WatermarkStyle) -> Unit,
    private val onToast: (String) -> Unit,
    private val clock: String,
    private val switchOn: Long
) {
    @Composable
    operator fun invoke(receiver: c_2) {
        // Unlike the other rows there is no editing state to set, so focus only toasts; the toggle
        // still copies the construction-time style.
        EditFieldRow(
            label = "拍摄时间(真)",
            on = style.showTime,
            onToggle = { on: Boolean -> onStyle(style.copy(showTime = on)) },
            onFocus = { onToast("拍摄时间由本机实时写入，不可手改") },
            value = clock,
            disabled = true,
            switchOn = switchOn
        )
    }
}
