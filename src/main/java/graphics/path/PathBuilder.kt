package graphics.path

import app.gesture.PathSink
import geometry.Bounds
import geometry.RoundRectInfo
import kotlin.math.max
import kotlin.math.min

/**
 * Accumulates path segments and tracks the bounding box of their logical coordinates. Each
 * segment writes into the draw-time context; [draw] sets the scale and invokes the list.
 */
internal class PathBuilder {
    private val segments = ArrayList<(PathSink) -> Unit>()

    /** Last point passed to a path command. */
    internal var lastX = 0f
    internal var lastY = 0f

    /** Draw-time scale and offset used by the segments. */
    internal var scale = 1f
    internal var savedX = 0f
    internal var savedY = 0f

    /** Logical-space bounding box of the path. */
    internal val bounds = Bounds(
        Float.POSITIVE_INFINITY,
        Float.POSITIVE_INFINITY,
        Float.NEGATIVE_INFINITY,
        Float.NEGATIVE_INFINITY
    )

    /** Draws the recorded segments against the given scale, restoring the offset afterwards. */
    fun draw(context: PathSink, scale: Float) {
        // Segments read scale at invoke time, so it must be set before they run.
        this.scale = scale
        // The offset is captured before the segments run and put back afterwards, so every draw
        // starts from the same offset.
        val sx = savedX
        val sy = savedY
        segments.forEach { it.invoke(context) }
        savedX = sx
        savedY = sy
    }

    fun lineTo(x: Float, y: Float) {
        if (segments.isEmpty()) {
        }
        lastX = x
        lastY = y
        Geometry.extend(bounds, x, y)
        segments.add(PathOperation(x, y, 1, this))
    }

    fun curveTo(cx: Float, cy: Float, x: Float, y: Float) {
        lastX = x
        lastY = y
        // The control point is included, so the box encloses the control polygon and can be larger
        // than the curve itself.
        Geometry.extend(bounds, cx, cy)
        Geometry.extend(bounds, x, y)
        segments.add(QuadraticPathSegment(this, cx, cy, x, y))
    }

    fun addSegment(segment: RoundRectInfo) {
        // The current point is captured when the segment is added, not when it is drawn.
        val cornerInsetX = lastX
        val cornerInsetY = lastY
        val cornerRadius = Geometry.sanitize(segment.insetTop)
        val cornerRadiusX = Geometry.sanitize(segment.radiusTop)
        val cornerRadiusY = Geometry.sanitize(segment.radiusBottom)
        val radius = Geometry.sanitize(segment.radiusRight)
        // The box is merged with the rectangle when it already has bounds. Otherwise the
        // rectangle's box is taken as is.
        if (Geometry.hasBounds(bounds)) {
            bounds.left = min(bounds.left, segment.left)
            bounds.top = min(bounds.top, segment.top)
            bounds.right = max(bounds.right, segment.right)
            bounds.bottom = max(bounds.bottom, segment.bottom)
        } else {
            bounds.left = segment.left
            bounds.top = segment.top
            bounds.right = segment.right
            bounds.bottom = segment.bottom
        }
        segments.add(RoundRectPath(this, segment, cornerRadius, cornerRadiusX, cornerRadiusY, radius, cornerInsetX, cornerInsetY))
    }

    companion object {
        /**
         * A single Geometry instance is shared by every builder.
         */
        val geometry = Geometry()
    }
}
