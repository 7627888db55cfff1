/*
 * Two public constructors fill one private constructor with case 0 or case 1, and invoke branches
 * on that value. Case 0 sends the view id, code, third list element and value to the render
 * context as a view-event fire. Case 1 forwards its strings, code and callback to
 * KRNetworkModule.b and returns that result.
 */
package jalderel.render.handlers

import com.tencent.kuikly.core.render.android.expand.module.KRNetworkModule
import kotlin.jvm.internal.a0_2

/** Either fires a view event on a [ViewContext] or runs a network module call. */
class ViewEventLambda private constructor(
    @JvmField val caseIndex: Int,
    @JvmField val owner: Any?,
    @JvmField val code: Int,
    @JvmField val data: Any?,
    @JvmField val value: Any?,
    @JvmField val extra: Any?,
) : zc.a_2 {

    /**
     * The flag object is the one ViewEventInvoker built, so invoke reads the synchronous choice
     * that was made there.
     */
    constructor(context: ViewContext, code: Int, data: List<*>, value: Any?, syncRef: a0_2) :
        this(0, context, code, data, value, syncRef)

    constructor(module: KRNetworkModule, data: String, code: Int, value: String, callback: zc.c_2) :
        this(1, module, code, data, value, callback)

    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                val viewContext = owner as ViewContext
                val list = data as List<*>
                val syncRef = extra as a0_2
                // The list must hold at least three items, or indexing throws before anything is
                // sent.
                val args = arrayOf<Any?>(viewContext.viewId, code, list[2], value)

                viewContext.context.a(
                    z8.d_2.JalderelRenderContextMethodFireViewEvent,
                    mc.r_2.u0(args),
                )
                // Only a synchronous fire calls c(true) on the event target and then hands it a
                // new a9.a_2 for this context through b.
                if (syncRef.a) {
                    viewContext.eventTarget?.c(true)
                    viewContext.eventTarget?.b(a9.a_2(viewContext, 5), false)
                }

                return Unit
            }

            else -> {
                val module = owner as KRNetworkModule
                val first = data as String
                val second = value as String
                val callback = extra as zc.c_2
                return KRNetworkModule.b(module, first, code, second, callback)
            }
        }
    }
}
