package app.gesture

import render.event.ClickEventData
import render.event.LongPressEventData

/** Wraps a gesture handler of [FilteredGestureView].
 *  `mode = 0` → long-press path: the event is passed straight to the handler.
 *  `mode = 1` → click path: the view's [FilteredGestureView.filter] may consume
 *  the event before it reaches the handler. */
class GestureHandlerWrapper(
    val view: FilteredGestureView,
    val handler: (Any?) -> Unit,
    val mode: Int,
) : (Any?) -> Unit {

    /**
     * Any mode other than 0 takes the click path; an event of the wrong type for the mode fails
     * the cast with ClassCastException.
     */
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> handler.invoke(p1 as LongPressEventData)
            // Click: forward only if no filter is set or the filter does not consume it.
            else -> {
                val ev = p1 as ClickEventData
                val filter = view.filter
                // The filter is read on every click rather than at registration, so changing it
                // later affects handlers already registered.
                if (filter == null || !filter.invoke(ev)) {
                    handler.invoke(ev)
                }
            }
        }
    }
}
