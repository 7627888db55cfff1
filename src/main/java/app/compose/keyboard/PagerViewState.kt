/*
 * Holds one input source together with an observable loaded flag, which starts false, a bridge
 * built on that source, and an event handler bound to this state.
 */
package app.compose.keyboard

import androidx.compose.runtime.mutableStateOf
import net.syvovel.PlatformHelper
import pager.InputSource

/**
 * 持有输入源及其加载状态、桥接对象和事件处理器。
 */
internal class PagerViewState(val pager: InputSource) {
    /** 加载完成标志 */
    val loaded = mutableStateOf(false)
    val bridge = PlatformHelper(pager)
    val onEvent = PagerEventHandler(this, 1)
}
