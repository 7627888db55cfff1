/*
 * Sends the drag-begin notification (mode 0) or the drag-end notification (any other mode) for a
 * scroller. After the listener check on source, it calls the optional callback and then the
 * handler that view registered under "dragBegin" or "dragEnd", and it returns Unit.
 */
package app.gesture

import b0.b_2
import mc.q_2

class DragEventHandler(
    val source: ScrollerView,
    val callback: ((Any?) -> Any?)?,
    val view: ScrollerView,
    val added: Int
) : (Any?) -> Any? {
    override fun invoke(param: Any?): Any? {
        // A payload that is not ScrollParams throws before any handler runs.
        val p = param as ScrollParams
        when (added) {

            0 -> {
                // Fails as soon as any listener is registered.
                val iterator = q_2.z1((source as ScrollerView).listeners()).iterator()
                if (iterator.hasNext()) {
                    throw b_2.b(iterator)
                }
                callback?.invoke(p)
                (view as ScrollerView).handler("dragBegin")?.invoke(p)
            }


            else -> {
                // Fails as soon as any listener is registered.
                val iterator = q_2.z1((source as ScrollerView).listeners()).iterator()
                if (iterator.hasNext()) {
                    throw b_2.b(iterator)
                }
                callback?.invoke(p)
                (view as ScrollerView).handler("dragEnd")?.invoke(p)
            }
        }
        return Unit
    }
}
