/*
 * Two suspend helpers. The first waits 150 ms, then runs at most one of four cases: scroll
 * forward, scroll back, or resize the list content. Order matters because only the first matching
 * branch runs. The second emits a pending value as a request and clears it.
 */
package app.view.scroll

import androidx.compose.runtime.MutableState
import app.gesture2.Scroller
import interaction.LiveRequest
import interaction.PlainRequest
import interaction.Request
import interaction.RequestSink
import interaction.Value
import kotlinx.coroutines.delay
import scrolling.fillHeight
import scrolling.hasItems
import scrolling.isAtEnd
import scrolling.isShifted
import scrolling.scrollByDelta
import scrolling.shiftDistance
import tracking.ScrollTracker

suspend fun autoScroll(scroller: ScrollTracker, controller: Scroller, up: Boolean) {
    delay(150L)
    // Distances scale with density; at density 2.0 the base step is 6000 and the tolerance is 1.0.
    val initialDelta = (3000 * scroller.density()).toInt()
    val threshold = scroller.density() * 0.5
    // True when the viewport end is within tolerance of the content end. For example, 900 + 1000 -
    // 1900.5 = -0.5, which is >= -1.0.
    val underThreshold =
        (scroller.offset() + scroller.viewportHeight() - scroller.contentHeight()) >= -threshold

    when {
        // 无偏移且列表未偏移：必要时先扩充内容高度，再滚动目标距离
        scroller.offset() <= 0 && !controller.isShifted() && (up || scroller.scrollerView?.isDragging != true) -> {
            val dynamicTarget = controller.shiftDistance(scroller.offset())
            val target = maxOf(dynamicTarget ?: initialDelta, initialDelta)
            val diff = scroller.contentHeight() - scroller.viewportHeight() - scroller.offset()
            // For example, content 5000, viewport 1000 and offset 0 give diff 4000. A 6000 target
            // then grows content to 6000 - 4000 + 6000 + 5000 = 13000 before scrolling.
            if (target > diff) {
                scroller.setContentHeight(target - diff + initialDelta + scroller.contentHeight())
                scroller.requestLayout()
            }
            if (scroller.pageData?.isAnimating == true) {
                delay(25L)
            }
            controller.scrollByDelta(target)
            scroller.isExpanded = true
        }
        // 有偏移且列表已偏移：按偏移量滚回
        scroller.offset() > 0 && controller.isShifted() -> {
            controller.scrollByDelta(-scroller.offset())
            scroller.isExpanded = false
        }
        // 到达末端且无待处理目标：内容高度设为所需高度
        controller.isAtEnd() && scroller.pendingTarget == null && controller.hasItems() && (scroller.scrollerView?.isDragging != true) -> {
            scroller.setContentHeight(controller.fillHeight())
            scroller.requestLayout()
        }
        // 还能向前滚动且已接近内容末尾：继续扩充内容高度
        controller.canScrollForward && underThreshold -> {
            scroller.setContentHeight(scroller.contentHeight() + initialDelta)
            scroller.requestLayout()
        }
    }
}

suspend fun autoScroll(
    dynamicValue: MutableState<Value?>,
    useLocalFetch: Boolean,
    targetSink: RequestSink?
) {
    dynamicValue.value?.let { b ->
        val request: Request = if (useLocalFetch) LiveRequest(b) else PlainRequest(b)
        targetSink?.emit(request)
        // Clearing means each value is emitted once; with a null sink the value is dropped without
        // being sent.
        dynamicValue.value = null
    }
}
