/*
 * After a two-minute delay, clears a busy marker left at "markup" once action is no longer
 * "markup", keeps any existing toast, and repaints the frame.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.ui.paintJalderelFrame
import kotlinx.coroutines.delay

/** 两分钟后若标注仍在等待处理，则清除忙碌状态并提示取消。 */
private suspend fun awaitMarkupCancel(
    busy: MutableState<String>,
    action: MutableState<String>,
    toast: MutableState<String>
) {
    delay(2 * 60 * 1000L)
    if (busy.value == "markup" && action.value != "markup") {
        busy.value = ""
        toast.value = toast.value.ifEmpty { "标注已取消" }
        paintJalderelFrame()
    }
}
