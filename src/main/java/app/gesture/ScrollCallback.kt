/*
 * Handles scroll progress (any mode but 0) and scroll end (mode 0) for a scroller. It copies the
 * event's offsets onto the scroller and runs the listener check. It then calls the optional
 * callback, followed by the scroller's own "scroll" or "scrollEnd" handler, and returns Unit.
 */
package app.gesture

import b0.b_2
import mc.q_2

class ScrollCallback(
    val scroller: ScrollerView,
    val callback: ((Any?) -> Any?)?,
    val added: Int
) : (Any?) -> Any? {
    override fun invoke(param: Any?): Any? {
        // A payload that is not ScrollParams throws here; BridgeCallbackAdapter mode 0 converts
        // JSON into ScrollParams beforehand.
        val scrollParams = param as ScrollParams
        when (added) {
            0 -> {
                // Offsets are stored on the scroller before any callback runs, so callbacks that
                // read the scroller's offsetX or offsetY see this event's values.
                val offsetX = scrollParams.offsetX
                val offsetY = scrollParams.offsetY
                (scroller as ScrollerView).offsetX = offsetX
                (scroller as ScrollerView).offsetY = offsetY
                // Fails as soon as any listener is registered.
                val iterator = q_2.z1((scroller as ScrollerView).listeners()).iterator()
                if (iterator.hasNext()) {
                    throw b_2.b(iterator)
                }
                callback?.invoke(scrollParams)
                (scroller as ScrollerView).handler("scrollEnd")?.invoke(scrollParams)
            }


            else -> {
                val offsetX = scrollParams.offsetX
                val offsetY = scrollParams.offsetY
                scrollParams.offsetX = offsetX
                scrollParams.offsetY = offsetY
                (scroller as ScrollerView).offsetX = offsetX
                (scroller as ScrollerView).offsetY = offsetY
                // Fails as soon as any listener is registered.
                val iterator = q_2.z1((scroller as ScrollerView).listeners()).iterator()
                if (iterator.hasNext()) {
                    throw b_2.b(iterator)
                }
                callback?.invoke(scrollParams)
                (scroller as ScrollerView).handler("scroll")?.invoke(scrollParams)
            }
        }
        return Unit
    }
}
