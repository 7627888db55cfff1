/*
 * Approximates an elliptical arc with cubic Bézier curves, emitted to a PathSink at draw time. It
 * reads the owning PathBuilder's scale and saved offset, splits the sweep at quarter-turn
 * boundaries with one curve per piece, and sends each curve either to a render view call or as
 * path text, depending on the sink's mode.
 */
package graphics.path

import app.gesture.PathSink
import geometry.PackedOffset
import nav.NavParams
import render.RenderView
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin
import kotlin.math.tan

private const val DEGREES_TO_RADIANS = 0.017453292f
private const val HALF_PI = 1.5707964f
private const val FLOAT_EPSILON = 0.001f

/** Wraps a negative angle in degrees into the positive range. */
private fun Float.normalizeDegrees(): Float = if (this >= 0f) this % 360 else this % 360 + 360

private fun Float.degreesToRadians(): Float = this * DEGREES_TO_RADIANS

internal class ArcCurve(
    private val path: PathBuilder,
    private val origin: Long,
    private val radiusX: Float,
    private val radiusY: Float,
    private val startAngle: Float,
    private val sweepAngle: Float,
    private val moveToStart: Boolean,
) : (PathSink) -> Unit {
    override fun invoke(sink: PathSink) {
        val s = path.scale
        // Offset is added first, then the sum is divided by scale; origin packs x and y into one
        // Long.
        val cx = (PackedOffset.x(origin) + path.savedX) / s
        val cy = (PackedOffset.y(origin) + path.savedY) / s
        val rx = radiusX / s
        val ry = radiusY / s
        // Example: -90 becomes 270 degrees, about 4.712 radians.
        var current = startAngle.normalizeDegrees().degreesToRadians()
        val end = sweepAngle.degreesToRadians() + current
        val geometry = PathBuilder.geometry
        val forward = sweepAngle > 0f
        // First stop is the nearest quarter-turn boundary in the sweep direction, clamped at end;
        // start 30°, sweep 100° gives current 0.524, end 2.269, next 1.571.
        var next =
            if (forward) {
                minOf(
                    ceil(current / HALF_PI) * HALF_PI,
                    end,
                )
            } else {
                maxOf(
                    floor(current / HALF_PI) * HALF_PI,
                    end,
                )
            }
        val nextFn = if (forward) geometry::nextRadiansForward else geometry::nextRadiansBackward
        // On a boundary, ceil or floor returns the start itself, giving a zero-length first curve,
        // so the following stop is used.
        if (abs(current - next) <= FLOAT_EPSILON) {
            current = next
            next = nextFn(next, end)
        }
        var startX = cx + rx * cos(current)
        var startY = cy + ry * sin(current)
        // moveTo opens a new subpath; lineTo joins the arc to the previous point.
        val firstAction = moveToStart
        if (firstAction) {
            sink.moveTo(startX, startY)
        } else {
            sink.lineTo(startX, startY)
        }
        var startAngle = current
        // Each step covers at most a quarter turn with one cubic Bézier segment.
        while (true) {
            val endX = cx + rx * cos(next)
            val endY = cy + ry * sin(next)
            val endStartX = endX
            // Handle length factor is 4/3·tan(θ/4); for the 30° to 90° piece, tan(15°)·4/3 ≈
            // 0.357.
            val delta = tan((next - startAngle) * 0.25f) * 4f / 3f
            // Handles follow the ellipse tangent (-rx·sin, ry·cos) at each end.
            val c1x = startX - delta * rx * sin(startAngle)
            val c1y = startY + delta * ry * cos(startAngle)
            val c2x = endX + delta * rx * sin(next)
            val c2y = endY - delta * ry * cos(next)
            // Mode 0 sends the curve to a render view; any other mode appends SVG path data.
            when (sink.mode) {
                0 -> {
                    val args = NavParams()
                    args.put(c1x, "cp1x")
                    args.put(c1y, "cp1y")
                    args.put(c2x, "cp2x")
                    args.put(c2y, "cp2y")
                    args.put(endX, "x")
                    args.put(endY, "y")
                    (sink.target as RenderView).call("bezierCurveTo", args.toString(), null)
                }

                else -> {
                    val builder = sink.target as StringBuilder
                    if (builder.isNotEmpty()) {
                        builder.append(' ')
                    }
                    builder.append("C ")
                        .append(c1x)
                        .append(' ')
                        .append(c1y)
                        .append(' ')
                        .append(c2x)
                        .append(' ')
                        .append(c2y)
                        .append(' ')
                        .append(endX)
                        .append(' ')
                        .append(endY)
                }
            }
            val previous = next
            next = nextFn(next, end)
            // Stops once the curve just written ended at end, within FLOAT_EPSILON.
            if (abs(previous - end) <= FLOAT_EPSILON) {
                break
            }
            // This curve's end becomes the next curve's start.
            startAngle = previous
            startX = endStartX
            startY = endY
        }
    }
}
