/*
 * Sets the dragging flag on the event's ScrollerView, to true in mode 0 and false otherwise,
 * before passing the ScrollParams payload to callback, so the callback already sees the new flag.
 */
package app.gesture

class ScrollFlagHandler(
    val event: ViewEvent,
    val callback: (Any?) -> Any?,
    val added: Int
) : (Any?) -> Any? {
    override fun invoke(param: Any?): Any? {
        val p = param as ScrollParams
        when (added) {
            0 -> {
                (event.view as ScrollerView).dragging = true
                callback.invoke(p)
            }


            else -> {
                (event.view as ScrollerView).dragging = false
                callback.invoke(p)
            }
        }
        return Unit
    }
}
