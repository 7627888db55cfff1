/*
 * Appends a circular arc to a CanvasContext, with every coordinate and the radius offset by the
 * path's saved origin and divided by its scale. When forceMove is set, the pen first moves to the
 * mapped moveOffset point. A sweep under 360 degrees becomes one arc call, and a longer one is
 * split at a midpoint into two calls. The anticlockwise flag always follows the sign of
 * sweepAngle.
 */
package graphics.path

import androidx.camera.core.impl.utils.a_2
import app.gesture.CanvasContext
import geometry.OffsetMath

class ArcPath(
    private val forceMove: Boolean,
    private val path: AndroidRootView,
    private val moveOffset: Long,
    private val centerOffset: Long,
    private val radius: Float,
    private val startAngle: Float,
    private val sweepAngle: Float
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        val context = value as CanvasContext

        if (this.forceMove) {
            val moveX = (this.path.savedX + OffsetMath.x(this.moveOffset)) / this.path.scale
            val moveY = (this.path.savedY + OffsetMath.y(this.moveOffset)) / this.path.scale
            context.moveTo(moveX, moveY)
        }

        val centerX = (this.path.savedX + OffsetMath.x(this.centerOffset)) / this.path.scale
        val centerY = (this.path.savedY + OffsetMath.y(this.centerOffset)) / this.path.scale
        val radiusValue = this.radius / this.path.scale

        // angles are given in degrees; 0.017453292f converts them to radians
        if (kotlin.math.abs(this.sweepAngle) < 360f) {
            context.arc(
                centerX, centerY, radiusValue,
                this.startAngle * 0.017453292f, (this.startAngle + this.sweepAngle) * 0.017453292f,
                this.sweepAngle < 0f
            )
        } else {
            val sweepSign = Math.signum(this.sweepAngle)
            // The sweep is cut to under one extra turn and then halved, so each half stays below
            // 360 degrees: a sweep of 450 gives (90 + 360) * 1 * 0.5 = 225, and -360 gives (0 +
            // 360) * -1 * 0.5 = -180.
            val halfSweepDegrees = (kotlin.math.abs(this.sweepAngle) % 360f + 360f) * sweepSign * 0.5f
            val midAngleRad = (this.startAngle + halfSweepDegrees) * 0.017453292f
            context.arc(
                centerX, centerY, radiusValue,
                this.startAngle * 0.017453292f, midAngleRad,
                this.sweepAngle < 0f
            )
            context.arc(
                centerX, centerY, radiusValue,
                midAngleRad, a_2.C(halfSweepDegrees, 2, this.startAngle, 0.017453292f),
                this.sweepAngle < 0f
            )
        }
        return Unit
    }
}
