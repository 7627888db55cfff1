/*
 * Acts as a one-argument function whose behavior is fixed by the constructor's kind code. Each
 * call casts its argument to the type that kind expects, so a mismatched argument throws
 * ClassCastException. Some kinds convert value holders or map entries and return the new object.
 * Others configure a passed-in options object in place and return Unit.
 */
package app.animation

import app.bridge.LogLevel
import app.bridge.LoggingConfig
import app.subscription.MessageLogger
import app.watermark.AppUtils
import app.watermark.WatermarkLoader
import collections.CaseInsensitiveKey
import collections.MapEntry
import geometry.ColorUtils
import geometry.IntSizeHolder
import guide.GuideHole
import http.client.plugins.TimeoutConfig
import json.JsonOptions
import kotlin.math.roundToInt

internal class DispatchFunction(private val kind: Int) : Function1<Any?, Any?> {
    public override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val g = p1 as Vector2D
                // Each component is rounded to the nearest Int before packing, so 1.5 and 2.4
                // become 2 and 2.
                val key = AppUtils.packInts(
                    g.v1.roundToInt(),
                    g.v2.roundToInt()
                )
                return ColorUtils(key)
            }
            1 -> {
                val packed = (p1 as IntSizeHolder).value
                // The upper 32 bits become the first component and the lower 32 bits the second,
                // so a packed value of (3 shl 32) or 5 yields Vector2D(3f, 5f). A low half above
                // Int.MAX_VALUE turns negative through toInt.
                val high = (packed shr 32).toInt()
                val low = packed and 4294967295L
                return Vector2D(high.toFloat(), low.toInt().toFloat())
            }
            2 -> {
                val g = p1 as Vector2D
                // Negative rounded sizes clamp to 0, so (-2.4, 7.6) packs as width 0 and height 8.
                val w = g.v1.roundToInt().let { if (it < 0) 0 else it }
                val h = g.v2.roundToInt().let { if (it < 0) 0 else it }
                val packed = AppUtils.packInts(w, h)
                return IntSizeHolder(packed)
            }
            3 -> {
                val g = p1 as GuideHole
                return PageSlot(g.left, g.top, g.right, g.bottom)
            }
            4 -> {
                val g = p1 as PageSlot
                return GuideHole(g.v1, g.v2, g.v3, g.v4)
            }
            5 -> return (p1 as Vector1D).value
            6 -> {
                val o = p1 as JsonOptions
                o.ignoreUnknownKeys = true
                o.isLenient = true
                return Unit
            }
            7 -> {
                val e = p1 as Map.Entry<*, *>
                // Keeps the entry's value and replaces its case-insensitive key with the key's
                // plain text.
                val k = (e.key as CaseInsensitiveKey).text
                return MapEntry(k, e.value)
            }
            8 -> {
                val e = p1 as Map.Entry<*, *>
                val wrapped = WatermarkLoader.wrapPath(e.key as String)
                return MapEntry(wrapped, e.value)
            }
            9 -> return (p1 as CaseInsensitiveKey).text
            10 -> {
                val src = p1 as String
                return WatermarkLoader.wrapPath(src)
            }
            16 -> {
                val o = p1 as JsonOptions
                o.ignoreUnknownKeys = true
                o.isLenient = true
                // Same as kind 6, plus encodeDefaults.
                o.encodeDefaults = true
                return Unit
            }
            17 -> {
                val s = p1 as LoggingConfig
                s.logger = MessageLogger()
                s.level = LogLevel.INFO
                return Unit
            }
            18 -> {
                val o = p1 as TimeoutConfig
                val r = 30000L
                val n = 15000L
                o.setRequestTimeoutMillis(r)
                // The connect value goes through checkTimeoutValue before it is stored, while the
                // request timeout is set through its setter.
                TimeoutConfig.checkTimeoutValue(n)
                o.connectTimeoutMillis = n
                return Unit
            }
            else -> return Unit
        }
    }
}
