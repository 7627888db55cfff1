/*
 * One function class serves four unrelated jobs, selected by the integer added that each public
 * constructor fixes. Mode 0 wires a ViewEvent's scroll, drag and scroll-end events to a scroller,
 * mode 1 starts an animation at a given time, mode 2 forwards to onCaretFieldChange, and mode 3
 * places a row of Placeables. The private constructor stores every argument in six generic slots,
 * and invoke casts them back. A slot's meaning therefore depends on the mode and on each
 * constructor's argument order.
 */
package app.gesture

import androidx.compose.runtime.MutableState
import app.animation.c1_2
import app.animation.e1_2
import app.animation.f_2
import app.animation.l
import app.animation.n_2
import app.animation.s_2
import app.ime.d_2
import com.tencent.kuikly.compose.ui.layout.Placeable
import com.elvaria.jalderel.ui.onCaretFieldChange
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.c0
import ld.b0_2
import app.state.i0_2
import app.state.m0_2
import app.state.v0_2

class ScrollEventBinder private constructor(
    val added: Int,
    val target: Any?,
    val action: Any?,
    val source: Any?,
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?
) : (Any?) -> Any? {
    /**
     * Mode 0 slots: target is the scroller, action the scroll callback, source the second view,
     * primary the drag-begin callback, secondary the drag-end callback and tertiary the scroll-end
     * callback.
     */
    constructor(
        scroller: ScrollerView,
        callback: ((Any?) -> Any?)?,
        view: ScrollerView,
        listener: ((Any?) -> Any?)?,
        dragHandler: ((Any?) -> Any?)?,
        endHandler: ((Any?) -> Any?)?
    ) : this(0, scroller, callback, view, listener, dragHandler, endHandler)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(viewEvent: Any?): Any? {
        return when (added) {
            0 -> {
                val listener = target as ScrollerView
                val handler = action as ((Any?) -> Any?)?
                val view = source as ScrollerView
                val callback = primary as ((Any?) -> Any?)?
                val dragHandler = secondary as ((Any?) -> Any?)?
                val endHandler = tertiary as ((Any?) -> Any?)?

                val event = viewEvent as ViewEvent
                // Every registration wraps its handler in BridgeCallbackAdapter mode 0, so raw
                // JSON arrives as ScrollParams. Drag events also pass through ScrollFlagHandler,
                // which sets the dragging flag before DragEventHandler sends its notifications.
                val iter = ScrollCallback(listener, handler, 1)
                event.register("scroll", BridgeCallbackAdapter(iter, 0), false)
                // The roles swap here: DragEventHandler runs its listener check on view but
                // invokes the named handler on listener, which is the first scroller.
                val dragBeginHandler = DragEventHandler(view, callback, listener, 0)
                val beginAdapter = ScrollFlagHandler(event, dragBeginHandler, 0)
                event.register("dragBegin", BridgeCallbackAdapter(beginAdapter, 0), false)
                val endHandler1 = DragEventHandler(view, dragHandler, listener, 1)
                val endAdapter = ScrollFlagHandler(event, endHandler1, 1)
                event.register("dragEnd", BridgeCallbackAdapter(endAdapter, 0), false)
                val scrollEndIter = ScrollCallback(listener, endHandler, 0)
                event.register("scrollEnd", BridgeCallbackAdapter(scrollEndIter, 0), false)
                Unit
            }

            1 -> {
                val holder = target as Ref.ObjectRef<Any?>
                val state = primary as e1_2
                val spec = secondary as s_2
                val listener = tertiary as n_2
                val callback = action as ((Any?) -> Any?)?
                val time = viewEvent as Long
                val value = state.b
                val extra = state.c
                val listenerCallback = c1_2(1, listener)
                val owner = source
                // time is passed to l twice. The resulting animation is handed to f_2.j and also
                // kept in holder.element, so the caller can read it afterwards.
                val animation = l(owner, value, spec, time, extra, time, listenerCallback)
                f_2.j(animation, time, state, listener, callback)
                holder.element = animation
                Unit
            }

            2 -> {
                onCaretFieldChange(
                    action as (Any?) -> Any?,
                    target as d_2,
                    source as String,
                    primary as (Any?) -> Any?,
                    secondary as b0_2,
                    tertiary as MutableState<*>,
                    viewEvent as d_2
                )
            }

            else -> {
                val placeables = target as Array<Placeable?>
                val items = source as List<*>
                val layoutScope = action as m0_2
                val firstRef = primary as c0
                val secondRef = secondary as c0
                val holder = tertiary as l6.n_2
                val scope = viewEvent as v0_2
                // i walks items in step with placeables, so items must be at least as long as
                // placeables, and a null placeable throws at its cast. layoutDirection and the
                // three ref values are reread for each placeable.
                var i = 0
                for (placeable in placeables) {
                    l6.l.b(
                        scope,
                        placeable as Placeable,
                        items[i] as i0_2,
                        layoutScope.layoutDirection,
                        firstRef.a,
                        secondRef.a,
                        holder.a
                    )
                    i++
                }
                Unit
            }
        }
    }

    /**
     * Mode 1 slots: the argument named callback is the e1_2 state, dragHandler is the s_2 spec,
     * endHandler is the n_2 listener wrapped in c1_2, and filterHandler is the callback given to
     * f_2.j.
     */
    constructor(
        holder: Ref.ObjectRef<Any?>,
        owner: Any?,
        callback: e1_2,
        dragHandler: s_2,
        endHandler: n_2,
        filterHandler: ((Any?) -> Any?)?
    ) : this(1, holder, filterHandler, owner, callback, dragHandler, endHandler)

    constructor(
        callback: (Any?) -> Any?,
        parent: d_2,
        id: String,
        filterAction: (Any?) -> Any?,
        filterCancelAction: b0_2,
        filterCancelHandler: MutableState<*>
    ) : this(2, parent, callback, id, filterAction, filterCancelAction, filterCancelHandler)

    /**
     * Mode 3 slots: roots fills source and placeAction fills action, the reverse of their
     * parameter order.
     */
    constructor(
        checkOfSouthA: Array<Placeable?>,
        roots: List<*>,
        placeAction: m0_2,
        action: c0,
        filterActionList: c0,
        filterCancelActionList: l6.n_2
    ) : this(3, checkOfSouthA, placeAction, roots, action, filterActionList, filterCancelActionList)

}
