/*
 * Implements a single Function1 class whose invoke picks one of many behaviours by the integer
 * kind, so one class can stand in for many small lambdas. Each behaviour uses the two captured
 * values arg1 and arg2 plus the invoke argument. Each branch casts these three values to the types
 * it expects, so a DispatchLambda built with a kind and values that do not match fails with
 * ClassCastException when it is invoked, not when it is constructed. Branches return Unit, the
 * result of a delegated call, or a value they build, such as the list in kind 26. The three fields
 * are vals and no branch writes shared state of its own.
 */
package app.gesture

import android.view.View

import app.animation.h1_2
import app.animation.j1_2
import app.animation.k1_2
import app.animation.l1_2
import app.animation.p1_2
import app.animation.q1_2
import app.animation.w1_2

import com.tencent.kuikly.core.render.android.expand.component.KRAPNGView
import com.tencent.kuikly.core.render.android.expand.component.KRView
import com.tencent.kuikly.core.render.android.expand.component.list.KRRecyclerView
import com.tencent.kuikly.core.render.android.expand.component.pag.KRPAGView
import com.elvaria.app.jalderel.adapter.ZhujNativeBridgeModule

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.LinkedHashMap

import kotlin.reflect.typeOf

/** Shared lambda body; [kind] selects which behaviour runs with the two captured values. */
class DispatchLambda(
    @JvmField val kind: Int,
    @JvmField val arg1: Any?,
    @JvmField val arg2: Any?
) : Function1<Any?, Any?> {
    /**
     * Any kind outside 0 to 28 falls into the last branch, so an unexpected kind does not fail
     * fast; it casts arg1 to i7.x_2 and throws if arg1 is something else.
     */
    override fun invoke(it: Any?): Any? = when (kind) {
        0 -> {
            val token = (arg1 as g7.l)
            val event = (arg2 as ImageEvent)
            // Unlike the later branches, a null or non-matching argument does not throw here: a
            // freshly constructed s8.c_2 is used instead, so the src lookup still returns its
            // fallback.
            val params = it as? s8.c_2 ?: s8.c_2()
            val src = params.h("src", "")
            // The token is invoked before the placeholder prop is reset; if getView does not
            // return an ImageView, the reset is skipped.
            token.invoke(ImageSrc(src))
            (event.getView() as? ImageView)?.didSetProp("placeholder", "")
            Unit
        }

        1 -> {
            val callback = (arg1 as t6.l)
            val input = (arg2 as InputEvent)
            // This cast is not safe, so a null or other argument throws here.
            val params = it as s8.c_2
            val value = params.h("text", "")
            // When the ime_action lookup yields an empty string, the view's returnKeyType prop is
            // used instead; a missing view or attribute, or a prop that is not a String, ends in
            // an empty type.
            val type = params.h("ime_action", "").ifEmpty { input.getView()?.getViewAttr()?.getProp("returnKeyType") as? String ?: "" }
            callback.invoke(InputParams(4, null, value, type))
            Unit
        }

        2 -> {
            val registry = (arg1 as b6.j0_2)
            val token = (arg2 as b6.h0_2)
            // The token is added to registry.a before registry.b is set to true, and the branch
            // returns a b6.k0_2 built from 0, the registry and the token.
            registry.a.add(token)
            registry.b.setValue(true)
            b6.k0_2(0, registry, token)
        }

        3 -> {
            val param = (arg1 as i6.r_2)
            val event = (arg2 as p1_2)
            val view = it as b6.l
            // view.e goes through event.b first, and that result becomes the second argument,
            // after the current value of view.d.
            param.invoke(view.d.getValue(), event.b.invoke(view.e))
            Unit
        }

        4 -> {
            val scope = (arg1 as ld.b0_2)
            val target = (arg2 as l1_2)
            ld.d0_2.y(scope, null, j1_2(target, null), 1)
            k1_2(0)
        }

        5 -> {
            val token = (arg1 as l1_2)
            val _token = (arg2 as h1_2)
            // Follows the same pattern as kind 2, with 1 as the first k0_2 argument.
            token.g.add(_token)
            b6.k0_2(1, token, _token)
        }

        6 -> {
            val channel = (arg1 as io.ktor.utils.io.y_2)
            val reference = (arg2 as io.ktor.utils.io.k)
            val cause = it as Throwable?
            if (cause != null) {
                io.ktor.utils.io.a0_2.c(channel, cause)
                io.ktor.utils.io.a0_2.c(reference, cause)
            }
            Unit
        }

        7 -> {
            val first = (arg1 as io.ktor.utils.io.k)
            val second = (arg2 as io.ktor.utils.io.k)
            val cause = it as Throwable?
            if (cause != null) {
                first.a(cause)
                second.a(cause)
            }
            Unit
        }

        8 -> {
            val body = (arg1 as String?)
            val block = (arg2 as Function1<Any?, Any?>)
            val requestBuilder = it as rb.c_2
            requestBuilder.c.a("Content-Type", wb.c_2.a.toString())
            // A null body is replaced by xb.b_2.a, so this branch never leaves requestBuilder.d
            // null.
            if (body == null) {
                requestBuilder.d = xb.b_2.a
            } else {
                requestBuilder.d = body
            }
            // Any Throwable from typeOf is caught and turned into null, so b0.b_2.j is still
            // called with String::class and a null type.
            val bodyType = try {
                typeOf<String>()
            } catch (e: Throwable) {
                null
            }
            b0.b_2.j(String::class, bodyType, requestBuilder)

            // The caller's block runs last, after the header, body and type are set, so it sees
            // them.
            block.invoke(requestBuilder)
            Unit
        }

        9 -> {
            // Follows the same steps as kind 8, but the body has no fallback; a null arg1 throws
            // on this cast.
            val value = (arg1 as String)
            val callback = (arg2 as q1_2)
            val requestBuilder = it as rb.c_2
            requestBuilder.c.a("Content-Type", wb.c_2.a.toString())
            requestBuilder.d = value
            val bodyType = try {
                typeOf<String>()
            } catch (e: Throwable) {
                null
            }
            b0.b_2.j(String::class, bodyType, requestBuilder)

            callback.invoke(requestBuilder)
            Unit
        }

        10 -> ZhujNativeBridgeModule.describeExportLine(arg1 as ZhujNativeBridgeModule, arg2 as SimpleDateFormat, it as obtaro.ExportedFileRecord)
        11 -> {
            val first = (arg1 as Function1<Any?, Any?>?)
            val second = (arg2 as Function1<Any?, Any?>)
            val value = it
            // first is optional and runs before second with the same value; the branch returns
            // Unit, not either result.
            first?.invoke(value)
            second.invoke(value)

            Unit
        }

        12 -> {
            val owner = (arg1 as ea.f_2)
            val callback = (arg2 as i6.k0_2)
            val observer = f7.b_2(callback)
            (owner as z5.f_2).a.a(observer)
            b6.k0_2(2, owner, observer)
        }

        13 -> {
            val view = (arg2 as View)
            val exposure = arg1
            // A String exposure is wrapped with the view in a new b9.j_2 before a() is called; any
            // other type, including null, does nothing.
            if (exposure is String) {
                b9.j_2(view, exposure).a()
            } else if (exposure is b9.j_2) {
                exposure.a()
            }

            Unit
        }

        14 -> {
            val registry = (arg1 as k6.i_2)
            val token = (arg2 as k6.h_2)
            registry.a.b(token)
            Unit
        }

        15 -> {
            val proxy = (arg1 as h8.z)
            val block = (arg2 as Function1<Any?, Any?>)
            val hasTransition = (it as Boolean)
            val attr = proxy.getAttr()
            // When hasTransition is false, the block runs between beginApplyAttrProperty and
            // endApplyAttrProperty; when it is true, the block runs on the attribute with no such
            // calls.
            if (hasTransition) {
                block.invoke(attr)
            } else {
                attr.beginApplyAttrProperty()
                block(attr)
                attr.endApplyAttrProperty()
            }
            Unit
        }

        16 -> {
            val listener = (arg2 as Function1<Any?, Any?>)
            // The supplier in arg1 runs first, and its result goes straight to the listener.
            listener.invoke((arg1 as Function0<Any?>).invoke())
            Unit
        }

        17 -> {
            val node = (arg1 as w1_2)
            val scrollNode = (arg2 as i6.a0_2)
            q7.c_2.a(node, it as p7.k)
            // Only the presence of the current value is required here.
            u7.m_2.i(scrollNode, v7.a_2.f) as v7.p_2
            val maxVelocity = y3.b_2.l(Float.MAX_VALUE, Float.MAX_VALUE)
            // check throws IllegalStateException, with both components in the message, if either
            // is not above zero; a NaN component also fails.
            check(v2.b_2.P(maxVelocity) > 0f && v2.b_2.Q(maxVelocity) > 0f) {
                "maximumVelocity should be a positive value. You specified=(${v2.b_2.P(maxVelocity)}, ${v2.b_2.Q(maxVelocity)}) px/sec"
            }
            // node.c is limited by the P component and node.d by the Q component.
            val velocity = y3.b_2.l(
                (node.c as n6.n_2).b(v2.b_2.P(maxVelocity)),
                (node.d as n6.n_2).b(v2.b_2.Q(maxVelocity))
            )
            node.f()
            val channel = scrollNode.x
            if (channel != null) {
                // NaN components become 0f before sending, so (NaN, 120f) is sent as (0f, 120f);
                // when scrollNode.x is null, nothing is sent.
                val settled = y3.b_2.l(
                    if (v2.b_2.P(velocity).isNaN()) 0f else v2.b_2.P(velocity),
                    if (!v2.b_2.Q(velocity).isNaN()) v2.b_2.Q(velocity) else 0f
                )
                channel.f(i6.d_2(settled))
            }

            Unit
        }

        18 -> {
            val pulseState = (arg1 as y6.o0_2)
            val config = (arg2 as i6.a0_2)
            val delta = (it as i6.b_2).a
            // When config.G is set, both the d and e components are negated, so a delta of (3, -5)
            // becomes (-3, 5).
            val sign = if (config.G) -1f else 1f
            val scaled = h4.h_2.H(j7.c_2.d(delta) * sign, j7.c_2.e(delta) * sign)
            // Vertical picks the e component of the scaled value; any other C picks d.
            val orientation = if (config.C == i6.d0_2.Vertical) j7.c_2.e(scaled) else j7.c_2.d(
                scaled
            )
            pulseState.a.a(orientation)
            Unit
        }

        19 -> KRAPNGView.h(arg1 as KRAPNGView, arg2 as Function1<Any?, Any?>, it as String)

        20 -> KRView.b(arg1 as KRView, arg2 as Function1<Any?, Any?>, it as Long)

        21 -> {
            // The result of e is discarded, and the branch returns Unit.
            j8.f_2.e(arg1 as Function1<Any?, Any?>, arg2 as j8.f_2, it)
            Unit
        }

        22 -> {
            val placeable = (arg1 as s7.w0_2)
            val node = (arg2 as k7.c_2)
            val access = (it as s7.v0_2)
            // Kinds 22 and 23 differ only in the value passed before 4: node.r here and spec.B
            // below.
            s7.v0_2.i(access, placeable, 0, 0, node.r, 4)

            Unit
        }

        23 -> {
            val placeable = (arg1 as s7.w0_2)
            val spec = (arg2 as k7.t)
            val access = (it as s7.v0_2)
            s7.v0_2.i(access, placeable, 0, 0, spec.B, 4)

            Unit
        }

        24 -> KRRecyclerView.t(arg1 as KRRecyclerView, arg2 as View, it as View)

        25 -> {
            val scheduler = (arg1 as md.d_2)
            val event = (arg2 as androidx.fragment.app.c_2)
            scheduler.a.removeCallbacks(event)
            Unit
        }

        26 -> {
            val resolver = (arg1 as n6.x_2)
            val measurer = (arg2 as n6.n_2)
            val line = resolver.b(it as Int)
            var index = line.b
            val segments = line.c as List<*>
            // The list is sized to the segment count because exactly one pair is added per
            // segment.
            val list = ArrayList<Pair<Int, d8.a_2>>(segments.size)
            var offset = 0
            // Each segment pairs a running index, starting at line.b, with c applied to the offset
            // so far and the segment's span. For example, line.b = 5 with spans 2 and 3 gives (5,
            // c(0, 2)) and (6, c(2, 3)).
            for (i in 0 until segments.size) {
                // Each segment's a is truncated by toInt to give its span.
                val span = (segments[i] as n6.b_2).a.toInt()
                list.add(Pair(index, d8.a_2(measurer.c(offset, span))))
                index++
                offset += span
            }
            list
        }

        27 -> KRPAGView.j(arg1 as KRPAGView, arg2 as Function1<Any?, Any?>, it as String)

        28 -> {
            val param = (arg1 as o6.v0_2)
            // arg2 is removed without a cast, so a value of any type can be passed; the branch
            // returns a k0_2 built from 4, the param and that value.
            param.c.remove(arg2)
            b6.k0_2(4, param, arg2)
        }

        else -> {
            val coordinator = (arg1 as i7.x_2)
            val positions = (arg2 as LinkedHashMap<*, *>)
            val change = (it as p7.n_2)
            val value = change.a
            // The position is looked up under a key built from change.a; when there is no entry,
            // or the entry is null, change.d is used instead.
            val position = positions[p7.j_2(value)] as j7.c_2?
            i7.x_2.d(coordinator, change, position?.a ?: change.d, false, 2)
        }
    }
}
