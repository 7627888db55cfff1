/*
 * A one-argument callback that fires a view event on a ViewContext. The event runs synchronously
 * only when syncRef is set and the event target's f flag is not, and a fresh flag object carries
 * that choice into ViewEventLambda and decides whether the target's a() runs afterwards.
 */
package jalderel.render.handlers

import kotlin.jvm.internal.a0_2

class ViewEventInvoker(
    @JvmField val syncRef: a0_2,
    @JvmField val context: ViewContext,
    @JvmField val code: Int,
    @JvmField val data: List<*>,
) : zc.c_2 {

    override fun invoke(o: Any?): Any? {
        val updated = a0_2(0)
        updated.a = syncRef.a
        val context = this.context
        if (updated.a) {
            val target = context.eventTarget
            if (target != null && target.f) {
                updated.a = false
            }
        }

        context.runOnScheduler(synchronous = updated.a, task = ViewEventLambda(context, code, data, o, updated))

        if (updated.a) {
            val eventTarget = context.eventTarget
            if (eventTarget != null) {
                eventTarget.a()
            }
        }

        return Unit
    }
}
