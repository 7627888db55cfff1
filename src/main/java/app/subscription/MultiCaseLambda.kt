/*
 * Bundles several unrelated callbacks into one implementation of zc.c_2: the five untyped slots
 * hold captured values, and invoke casts them and its argument according to caseIndex. Case 0
 * fills a request builder with a JSON body carrying transactionId, jwsTransaction and optional
 * order fields. Case 1 forwards to KRMemoryCacheModule.a. Case 2 starts a box, line or freehand
 * mark at a touched point, case 3 reapplies tool settings, and any other index draws a rounded box
 * with a check mark path. A slot holding the wrong type fails with ClassCastException only when
 * invoke runs, not at construction.
 */
package app.subscription

import android.graphics.drawable.Drawable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import app.api.ApiCalls
import app.editor.ToolSettings
import app.markup.BoxMark
import app.markup.FreehandMark
import app.markup.LineMark
import app.drawing.PhotoMarkupKt
import app.markup.ShapeMode
import app.watermark2.ResultUtils
import app.watermark.AppUtils
import com.tencent.kuikly.core.render.android.expand.module.KRMemoryCacheModule
import java.util.concurrent.CountDownLatch
import kotlin.math.floor
import kotlin.reflect.typeOf

// One lambda class for several call sites; caseIndex picks the body.
class MultiCaseLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val caseIndex: Int
) : zc.c_2 {

    /**
     * Builds the case-1 callback with prefix stored in first and module in second; case 1 swaps
     * them back when calling KRMemoryCacheModule.a, so the two orders must stay in step.
     */
    constructor(
        module: KRMemoryCacheModule?,
        prefix: String?,
        type: KRMemoryCacheModule?,
        isFileData: zc.c_2?,
        multiFrameIds: CountDownLatch?
    ) : this(prefix, module, type, isFileData, multiFrameIds, 1)

    /**
     * Every case except 1 returns lc.v_2.a, while case 1 returns whatever KRMemoryCacheModule.a
     * returns. Indexes outside 0 to 3, negatives included, fall to the drawing branch.
     */
    override fun invoke(value: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // Purchase verification body
                val transactionId = first as String?
                val jwsTransaction = second as String?
                val orderType = third as String?
                val teamTier = fourth as String?
                val upgradePlanId = fifth as String?
                val requestBuilder2 = value as rb.c_2
                m3.f_2.F(requestBuilder2, wb.c_2.a)
                val json = ee.b0_2(0)
                m3.e_2.Y(json, "transactionId", transactionId)
                m3.e_2.Y(json, "jwsTransaction", jwsTransaction)
                // transactionId and jwsTransaction are passed even when null, but each of the
                // three optional keys is skipped when null or when hd.r_2.Y0 returns true for it.
                orderType?.takeIf { !hd.r_2.Y0(it) }?.let { m3.e_2.Y(json, "orderType", it) }
                teamTier?.takeIf { !hd.r_2.Y0(it) }?.let { m3.e_2.Y(json, "teamTier", it) }
                upgradePlanId?.takeIf { !hd.r_2.Y0(it) }?.let { m3.e_2.Y(json, "upgradePlanId", it) }
                val body = json.d()
                requestBuilder2.d = body
                val bodyClass = ee.a0_2::class
                // A failing typeOf yields a null type, so b0.b_2.j still receives the class
                // instead of the call throwing.
                val bodyType = try {
                    typeOf<ee.a0_2>()
                } catch (e: Throwable) {
                    null
                }
                b0.b_2.j(bodyClass, bodyType, requestBuilder2)
                return lc.v_2.a
            }

            // The arguments reach KRMemoryCacheModule.a in the order module, prefix, type,
            // isFileData, multiFrameIds, and then the invoke argument as a Drawable, which may be
            // null.
            1 -> return KRMemoryCacheModule.a(
                second as KRMemoryCacheModule?,
                first as String?,
                third as KRMemoryCacheModule?,
                fourth as zc.c_2?,
                fifth as CountDownLatch?,
                value as Drawable?
            )

            2 -> {
                val rect = first as Rect
                val coverageMetrics = second as MutableState<*>
                val minSize = third as MutableState<*>
                val verticalOffset = fourth as MutableState<*>
                @Suppress("UNCHECKED_CAST")
                val finalEraseRect = fifth as MutableState<Any?>
                // When offsetInRect returns null, finalEraseRect is left unchanged and no mark is
                // started.
                val position = PhotoMarkupKt.offsetInRect(rect, value as Offset)
                if (position != null) {
                    // The selected mode decides which shape starts at the touched point
                    val ordinal = (coverageMetrics.value as ShapeMode).ordinal
                    finalEraseRect.value = if (ordinal != 0) {
                        if (ordinal != 1) {
                            // The freehand mark starts from ApiCalls.pointList(position) rather
                            // than from a start and end pair.
                            FreehandMark(
                                ApiCalls.pointList(position),
                                PhotoMarkupKt.sizeOf(minSize),
                                verticalOffset.value as Boolean
                            )
                        } else {
                            // Box and line marks begin with both end points at the touched
                            // position, for example (30, 40) to (30, 40), so they start with zero
                            // extent.
                            LineMark(
                                position, position, PhotoMarkupKt.sizeOf(
                                    minSize
                                ), verticalOffset.value as Boolean
                            )
                        }
                    } else {
                        BoxMark(
                            position, position, PhotoMarkupKt.sizeOf(
                                minSize
                            ), verticalOffset.value as Boolean
                        )
                    }
                }
                return lc.v_2.a
            }

            3 -> {
                val imageSize = first as zc.c_2
                val originalSize = second as MutableState<*>
                val scaleRatio = third as MutableState<*>
                val currentShape = fourth as MutableState<*>
                val isNormalizing = fifth as MutableState<*>
                val settings = value as ToolSettings
                // A new ToolSettings is built from the argument's six fields, so applySettings
                // receives a separate instance from the caller's. The last argument is false on
                // every call.
                ApiCalls.applySettings(
                    imageSize, originalSize, scaleRatio, currentShape, isNormalizing, ToolSettings(
                        settings.first, settings.second, settings.third, settings.fourth, settings.fifth, settings.sixth
                    ), false
                )
                return lc.v_2.a
            }

            else -> {
                val boxColorState = first as State<*>
                val borderColorState = second as State<*>
                val checkColorState = third as State<*>
                val progressState = fourth as State<*>
                val cache = fifth as y6.g_2
                val drawScope = value as m7.d_2
                // sin is rounded down to a whole number, for example 2.7 becomes 2.0. It then sets
                // the insets, sizes and widths below.
                val sin = floor(drawScope.n(y6.j_2.c).toDouble()).toFloat()
                val centerX = (boxColorState.value as k7.e_2).a
                val borderColor = (borderColorState.value as k7.e_2).a
                val radius = drawScope.n(y6.j_2.d)
                val roundRectRadius = m7.f_2(0, 14, sin)
                val referenceSize = j7.f_2.b(drawScope.e())
                val cornerRadius = m7.e_2.b
                // Same colors: one filled box; otherwise an inset fill plus a stroked border
                if (lc.q_2.a(centerX, borderColor)) {
                    // With equal colors, one call covers the full referenceSize square from offset
                    // 0 with corners of radius, for example 20 by 20 with corners of 4.
                    val size = AppUtils.packFloats(referenceSize, referenceSize)
                    val size2 = AppUtils.packFloats(radius, radius)
                    m7.d_2.r(drawScope, centerX, 0L, size, size2, cornerRadius, 34)
                } else {
                    // Worked example with referenceSize 20, sin 2 and radius 4: the first
                    // rectangle starts at offset 2, is 16 wide and has corners of 2. The second
                    // starts at 1, is 18 wide and has corners of 3.
                    val size = AppUtils.packFloats(sin, sin)
                    val innerSize = referenceSize - 2 * sin
                    val size2 = AppUtils.packFloats(innerSize, innerSize)
                    // max keeps the inner corner from going negative when sin exceeds radius, for
                    // example radius 1 and sin 2 give 0 instead of -1.
                    val innerRadius = Math.max(0.0f, radius - sin)
                    val topLeft = AppUtils.packFloats(innerRadius, innerRadius)
                    val style = 32
                    m7.d_2.r(drawScope, centerX, size, size2, topLeft, cornerRadius, style)

                    val size3 = AppUtils.packFloats(sin / 2.0f, sin / 2.0f)
                    val borderSize = referenceSize - sin
                    val size4 = AppUtils.packFloats(borderSize, borderSize)
                    val borderRadius = radius - (sin / 2.0f)
                    val topLeft2 = AppUtils.packFloats(borderRadius, borderRadius)
                    m7.d_2.r(drawScope, borderColor, size3, size4, topLeft2, roundRectRadius, style)
                }

                val checkColor = (checkColorState.value as k7.e_2).a
                val animProgress = (progressState.value as Number).toFloat()
                val handleSize = m7.f_2(2, 10, sin)
                val center = j7.f_2.b(drawScope.e())

                // Check mark points, interpolated by the animation progress
                val leftX = ResultUtils.lerp(0.4f, 0.5f, animProgress)
                val rightX = ResultUtils.lerp(0.7f, 0.5f, animProgress)
                val topY = ResultUtils.lerp(0.5f, 0.5f, animProgress)
                val bottomY = ResultUtils.lerp(0.3f, 0.5f, animProgress)

                // Reset the cached path before rebuilding it
                val t_path = cache.a
                // cache sits in fifth and is reused on every invoke, and path.add only appends.
                // Without this clear, segments from earlier invokes would pile up in the same
                // path.
                t_path.a.clear()
                t_path.c = 0.0f
                t_path.d = 0.0f

                val state = t_path.g
                // a and b start at positive infinity and c and d at negative infinity, so any
                // finite coordinate compares below the first pair and above the second.
                state.a = Float.POSITIVE_INFINITY
                state.b = Float.POSITIVE_INFINITY
                state.c = Float.NEGATIVE_INFINITY
                state.d = Float.NEGATIVE_INFINITY

                // All check mark points are fractions of center, which is j7.f_2.b of the draw
                // scope size. For example, with center 20 the path starts at x = 4.
                val baseX = 0.2f * center
                val baseY = topY * center
                t_path.c(baseX, baseY)

                val path = t_path.a
                val windingRule = t_path.g
                val x1 = leftX * center
                val y1 = rightX * center
                // For each segment, t_path.c and t_path.d are set to its end point before g7.t.b
                // and path.add, in the same order both times.
                t_path.c = x1
                t_path.d = y1
                g7.t.b(windingRule, x1, y1)
                path.add(g7.o_2(x1, y1, 1, t_path))

                // The second segment ends at 0.8 of center horizontally, for example x = 16 when
                // center is 20.
                val x2 = 0.8f * center
                val y2 = center * bottomY
                t_path.c = x2
                t_path.d = y2
                g7.t.b(windingRule, x2, y2)
                path.add(g7.o_2(x2, y2, 1, t_path))

                // The path is drawn only after both segments are appended. Its width argument
                // handleSize comes from m7.f_2(2, 10, sin).
                m7.d_2.u(drawScope, cache.a, checkColor, handleSize, 4)
                return lc.v_2.a
            }
        }
    }
}
