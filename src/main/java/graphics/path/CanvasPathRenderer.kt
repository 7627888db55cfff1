/*
 * Draws path objects onto the render view bound by attach. Each drawPath begins a new path, lets
 * the path emit its commands at the current density, then fills or strokes it. attach must run
 * first, because drawPath does nothing while context is null, and any target other than a
 * PagerRenderTarget clears the context. The last line cap sent is kept in lineCap, so strokes with
 * an unchanged cap skip the call.
 */
package graphics.path

import app.gesture.CanvasContext
import app.gesture.PagerRenderTarget
import graphics.modifier.StrokeStyle
import graphics.modifier.toRenderEffect
import params.NavParams
import render.JalderelRenderView
import render.RenderTarget

class CanvasPathRenderer {

    var target: RenderTarget? = null
    var context: CanvasContext? = null

    var density = 1f

    var lineCap: Int = 0

    fun drawPath(path: AndroidRootView, style: StrokeStyle) {
        val context = context ?: return
        require(path is AndroidRootView) {
            "require JalderelPath, but got ${path::class.simpleName}"
        }
        (context.raw as JalderelRenderView).callMethod("beginPath", "", null)
        path.draw(context, density)
        strokeOrFill(context, style)
    }

    fun strokeOrFill(context: CanvasContext, style: StrokeStyle) {
        if (style.paintStyle == 0) {
            val effect = style.toRenderEffect()
            val params = NavParams()
            params.put(effect.toString(), "style")
            (context.raw as JalderelRenderView).callMethod("fillStyle", params.toString(), null)
            (context.raw as JalderelRenderView).callMethod("fill", "", null)
            return
        }

        context.setStrokeStyle(style.toRenderEffect())

        // Stroke width is divided by density, so width 6 at density 3 is sent as 2.
        val lineWidth = style.width / density
        val renderView = context.raw as JalderelRenderView
        val params = NavParams()
        params.put(lineWidth, "width")
        renderView.callMethod("lineWidth", params.toString(), null)

        // A cap value other than 0, 1 or 2 is still stored, but no call is sent for it.
        if (lineCap != style.cap) {
            lineCap = style.cap
            when (lineCap) {
                0 -> context.setLineCap("butt")
                1 -> context.setLineCap("round")
                2 -> context.setLineCap("square")
            }
        }

        renderView.callMethod("stroke", "", null)
    }

    fun attach(target: RenderTarget?) {
        val pagerId: String?
        when (target) {
            is PagerRenderTarget -> {
                val renderView = target.renderView!!
                pagerId = target.pagerId
                target.nativeRef
                this.context = CanvasContext(renderView, pagerId)
                this.density = target.pager.pagerDensity()
                target.renderView?.callMethod("reset", "", null)
                // Sets the cached cap to 0 after the view reset, so a first stroke with cap 0
                // sends no setLineCap call.
                this.lineCap = 0
            }

            else -> {
                this.context = null
            }
        }
        this.target = target
    }

}
