package app.gesture

import render.event.GestureEvents

/** Gesture events with an optional [filter] applied to clicks. */
class FilteredGestureView : GestureEvents() {

    /** Optional predicate; when it returns `true` the click is not forwarded. `null` ⇒ no filtering. */
    var filter: EventPredicate? = null

    /** Set once a click handler has been registered. */
    var clicked: Boolean = false

    override fun longPress(handler: (Any?) -> Unit) {
        // Every handler is wrapped, so the filter applies to clicks from all registered handlers.
        super.longPress(GestureHandlerWrapper(this, handler, mode = 0))
    }

    override fun click(handler: (Any?) -> Unit) {
        // Set before delegating, so the flag stays true even if the superclass call throws.
        clicked = true
        super.click(GestureHandlerWrapper(this, handler, mode = 1))
    }
}
