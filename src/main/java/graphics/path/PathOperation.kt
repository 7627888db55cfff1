/*
 * One callable with three behaviours chosen by kind. Kind 0 moves the pen and kind 1 draws a line
 * to the offset point, mapped through the path's saved origin and scale. Any other kind renders a
 * clip path for a view.
 */
package graphics.path

import app.gesture.CanvasContext
import render.LayoutObserver

class PathOperation(
    private val offsetX: Float,
    private val offsetY: Float,
    private val kind: Int,
    private val payload: Any?
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (this.kind) {
            0 -> {
                val path = payload as AndroidRootView
                val ctx = value as CanvasContext
                ctx.moveTo(
                    (path.savedX + this.offsetX) / path.scale,
                    (path.savedY + this.offsetY) / path.scale
                )
                return Unit
            }
            1 -> {
                val path = payload as AndroidRootView
                val ctx = value as CanvasContext
                ctx.lineTo(
                    (path.savedX + this.offsetX) / path.scale,
                    (path.savedY + this.offsetY) / path.scale
                )
                return Unit
            }
            else -> {
                val layout = payload as LayoutObserver
                value as Boolean
                // A zero or negative width or height skips the clip entirely, and no clipPath prop
                // is set.
                if (this.offsetX <= 0f || this.offsetY <= 0f) {
                    return Unit
                }
                // The fresh context collects the builder's commands as text, and that text becomes
                // the clipPath prop value.
                val ctx = CanvasContext()
                layout.builder.invoke(ctx, this.offsetX, this.offsetY)
                val propApi = layout.view
                val value = (ctx.raw as StringBuilder).toString()
                propApi.setProp("clipPath", value)
                return Unit
            }
        }
    }
}
