/*
 * Traces a rounded rectangle onto a CanvasContext, going clockwise from the left edge through the
 * top-left, top-right, bottom-right and bottom-left corners and back. Each corner is an arc placed
 * between straight segments, and every point is offset by the path's saved origin and divided by
 * its scale. The corner radii are insetTop (top-left), radiusTop (top-right), radiusBottom
 * (bottom-right) and radiusRight (bottom-left). rect.width and rect.height are used directly as
 * the right and bottom edge coordinates.
 */
package graphics.path

import app.gesture.CanvasContext
import geometry.RectBounds

class RoundRectPath(
    private val path: AndroidRootView,
    private val rect: RectBounds,
    private val insetTop: Float,
    private val radiusTop: Float,
    private val radiusBottom: Float,
    private val radiusRight: Float,
    private val width: Float,
    private val height: Float
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        val ctx = value as CanvasContext
        // With savedX, rect.x and rect.y at 0, insetTop 8 and scale 2, the path starts at (0, 4),
        // and the first arc is centred at (4, 4) with radius 4.
        val leftTopX = (this.path.savedX + this.rect.x) / this.path.scale
        val leftTopY = (this.path.savedY + this.rect.y + this.insetTop) / this.path.scale
        ctx.moveTo(leftTopX, leftTopY)

        val cx = (this.path.savedX + this.rect.x + this.insetTop) / this.path.scale
        val cy = (this.path.savedY + this.rect.y + this.insetTop) / this.path.scale
        val radius = this.insetTop / this.path.scale
        // Angles are in radians: this corner runs from pi (left) to 3pi/2 (top). The later corners
        // run 3pi/2 to 2pi, 0 to pi/2 and pi/2 to pi, all with anticlockwise false.
        ctx.arc(
            cx, cy,
            radius,
            3.1415927f, 4.712389f,
            false
        )

        val topRightX = (this.path.savedX + this.rect.width - this.radiusTop) / this.path.scale
        val topRightY = (this.path.savedY + this.rect.y) / this.path.scale
        ctx.lineTo(topRightX, topRightY)

        val arcCx1 = (this.path.savedX + this.rect.width - this.radiusTop) / this.path.scale
        val arcCy1 = (this.path.savedY + this.rect.y + this.radiusTop) / this.path.scale
        val radius1 = this.radiusTop / this.path.scale
        ctx.arc(
            arcCx1, arcCy1,
            radius1,
            4.712389f, 6.2831855f,
            false
        )

        val bottomRightX = (this.path.savedX + this.rect.width) / this.path.scale
        val bottomRightY = (this.path.savedY + this.rect.height - this.radiusBottom) / this.path.scale
        ctx.lineTo(bottomRightX, bottomRightY)

        val arcCx2 = (this.path.savedX + this.rect.width - this.radiusBottom) / this.path.scale
        val arcCy2 = (this.path.savedY + this.rect.height - this.radiusBottom) / this.path.scale
        val radius2 = this.radiusBottom / this.path.scale
        ctx.arc(
            arcCx2, arcCy2,
            radius2,
            0f, 1.5707964f,
            false
        )

        val bottomLeftX = (this.path.savedX + this.rect.x + this.radiusRight) / this.path.scale
        val bottomLeftY = (this.path.savedY + this.rect.height) / this.path.scale
        ctx.lineTo(bottomLeftX, bottomLeftY)

        val arcCx3 = (this.path.savedX + this.rect.x + this.radiusRight) / this.path.scale
        val arcCy3 = (this.path.savedY + this.rect.height - this.radiusRight) / this.path.scale
        val radius3 = this.radiusRight / this.path.scale
        ctx.arc(
            arcCx3, arcCy3,
            radius3,
            1.5707964f, 3.1415927f,
            false
        )

        val finalX = (this.path.savedX + this.rect.x) / this.path.scale
        val finalY = (this.path.savedY + this.rect.y + this.insetTop) / this.path.scale
        ctx.lineTo(finalX, finalY)

        // After the outline is closed, the pen moves to the mapped (width, height) point without
        // drawing.
        val finalMoveX = (this.path.savedX + this.width) / this.path.scale
        val finalMoveY = (this.path.savedY + this.height) / this.path.scale
        ctx.moveTo(finalMoveX, finalMoveY)
        return Unit
    }
}
