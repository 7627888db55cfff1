/*
 * Layout modifier that keeps a layer's transform settings and wraps its child without changing its
 * size. The child is measured with the incoming constraints, the layout takes the child's width
 * and height, and the child is placed at the origin on the layer held in view. Only toString reads
 * the settings fields here, and it reports translation, shadow elevation, rotationX and rotationY
 * as fixed zeros.
 */
package graphics.modifier

import app.state.LayoutResult
import app.state.MeasureProvider
import app.state.MeasureScope
import com.tencent.kuiklybase.android.a_2
import graphics.path.NodeLink
import ui.layout.LayoutModifier

class GraphicsLayerModifier : NodeLink(), LayoutModifier {
    var scaleX: Float = 0f
    var scaleY: Float = 0f
    var alpha: Float = 0f
    var rotationZ: Float = 0f
    var cameraDistance: Float = 0f
    var transformOrigin: Long = 0L
    var shape: Shape? = null
    var clip: Boolean = false
    var ambientShadowColor: Long = 0L
    var spotShadowColor: Long = 0L

    var view: a_2? = null

    override val isOpaque: Boolean
        get() = false

    override fun measure(
        measureScope: MeasureScope, measurable: MeasureProvider, constraints: Long
    ): LayoutResult {
        val placeable = measurable.measure(constraints)
        return measureScope.layout(placeable.width, placeable.height) {
            // view may be null and is passed to placeWithLayer as it is.
            placeable.placeWithLayer(0, 0, view)
        }
    }

    override fun toString(): String {
        return "SimpleGraphicsLayerModifier(" + "scaleX=$scaleX, " + "scaleY=$scaleY, " + "alpha = $alpha, " + "translationX=0.0, " + "translationY=0.0, " + "shadowElevation=0.0, " + "rotationX=0.0, " + "rotationY=0.0, " + "rotationZ=$rotationZ, " + "cameraDistance=$cameraDistance, " + "transformOrigin=TransformOrigin(packedValue=$transformOrigin), " + "shape=$shape, " + "clip=$clip, " + "renderEffect=null, " + "ambientShadowColor=${Color.toDisplayString(ambientShadowColor)}, " + "spotShadowColor=${Color.toDisplayString(spotShadowColor)}, " + "compositingStrategy=CompositingStrategy(value=0)" + ")"
    }
}
