/*
 * A single-argument function whose behaviour is fixed by kind at construction. Kinds 0–2 set flags
 * on the argument, 3–7 forward it to a ComposeContainer function, and any other kind resolves a
 * type for it. Every branch casts arg, so an argument of the wrong type throws ClassCastException.
 */
package app.api

import app.compose.ComposeSpec
import app.contact.ContactRequestScope
import app.geometry.Offset2
import app.gesture.PlainAttr
import app.gesture.PlainEvent
import app.gesture.ViewDefinition
import app.types.EmptyTypeSerializers
import app.watermark.WatermarkLoader
import com.tencent.kuikly.compose.ComposeContainer

/**
 * 按 kind 分派的单参数函数
 */
class LambdaDispatcher(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> (arg as ee.j_2).let { it.c = true; Unit }
            1 -> (arg as ee.j_2).let { it.c = true; Unit }
            2 -> (arg as ee.j_2).let { it.c = true; it.d = true; Unit }

            3 -> ComposeContainer.j(arg as PlainAttr)
            4 -> ComposeContainer.s(arg as PlainEvent)
            5 -> ComposeContainer.n(arg as ComposeSpec)
            6 -> ComposeContainer.m(arg as ViewDefinition)
            7 -> ComposeContainer.k(arg as Offset2)

            // Tries WatermarkLoader first and builds a ContactRequestScope only when
            // EmptyTypeSerializers supports the argument; otherwise the result is null.
            8 -> (arg as fd.c_2).let { r ->
                WatermarkLoader.resolveClassType(r)
                    ?: if (EmptyTypeSerializers.supportsScope(r)) ContactRequestScope(r) else null
            }
            else -> (arg as fd.c_2).let { r ->
                val t = WatermarkLoader.resolveClassType(r)
                    ?: if (EmptyTypeSerializers.supportsScope(r)) ContactRequestScope(r) else null
                // Unlike kind 8, a resolved value is passed to m3.c_2.a0 and that result is
                // returned.
                t?.let { m3.c_2.a0(it) }
            }
        }
    }
}
