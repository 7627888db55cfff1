/*
 * Replays a rectangle at draw time, reading the owning PathBuilder's scale and saved offset when
 * invoked, so each point is offset first and then divided by scale.
 */
package graphics.path

import app.gesture.PathSink
import geometry.GuideHole

/**
 * Rectangle = M(midTop) L(rightTop) L(rightBottom) L(leftBottom) L(leftTop) L(midTop) M(endX, endY).
 */
internal class RectPath(
    private val rect: GuideHole,
    private val path: PathBuilder, private val endX: Float,
    private val endY: Float,
) : (PathSink) -> Unit {
    @Suppress("UnusedReceiverParameter")
    override fun invoke(sink: PathSink) {
        val midX = (rect.left + rect.right) * 0.5f
        val s = path.scale
        // Example: savedX 4, left 0, right 12, scale 2 gives start x (4 + 6) / 2 = 5.
        sink.moveTo((path.savedX + midX) / s, (path.savedY + rect.top) / s)
        sink.lineTo((path.savedX + rect.right) / s, (path.savedY + rect.top) / s)
        sink.lineTo((path.savedX + rect.right) / s, (path.savedY + rect.bottom) / s)
        sink.lineTo((path.savedX + rect.left) / s, (path.savedY + rect.bottom) / s)
        sink.lineTo((path.savedX + rect.left) / s, (path.savedY + rect.top) / s)
        sink.lineTo((path.savedX + midX) / s, (path.savedY + rect.top) / s)
        // The final move leaves the sink's pen at the given end point without drawing.
        sink.moveTo((path.savedX + endX) / s, (path.savedY + endY) / s)
    }
}
