/*
 * Adds a quadratic curve to a CanvasContext, mapping the control and end points through the path's
 * saved origin and scale. Contexts of kind 0 get a quadraticCurveTo call on the render view, and
 * all others get a text command appended.
 */
package graphics.path

import app.gesture.CanvasContext
import params.NavParams
import render.JalderelRenderView

class QuadraticPathSegment(
    private val path: AndroidRootView,
    private val ctrlX: Float,
    private val ctrlY: Float,
    private val endX: Float,
    private val endY: Float
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        val ctx = value as CanvasContext
        // For example, savedX 10, ctrlX 20 and scale 2 give cpx 15.
        val cpx = (this.path.savedX + this.ctrlX) / this.path.scale
        val cpy = (this.path.savedY + this.ctrlY) / this.path.scale
        val x = (this.path.savedX + this.endX) / this.path.scale
        val y = (this.path.savedY + this.endY) / this.path.scale
        when (ctx.kind) {
            0 -> {
                val params = NavParams()
                params.put(cpx, "cpx")
                params.put(cpy, "cpy")
                params.put(x, "x")
                params.put(y, "y")
                (ctx.raw as JalderelRenderView).callMethod("quadraticCurveTo", params.toString(), null)
            }
            else -> {
                val builder = ctx.raw as StringBuilder
                // A space separates this command from earlier ones, so two segments read "Q 1.0
                // 2.0 3.0 4.0 Q ...".
                if (builder.isNotEmpty()) builder.append(' ')
                builder.append("Q ").append(cpx).append(' ').append(cpy).append(' ').append(x).append(' ').append(y)
            }
        }
        return Unit
    }
}
