/*
 * Holds a graphics layer's properties together with a bit mask of the ones that changed. Each
 * setter compares the new value with the current one, and only when they differ does it set its
 * own bit in changedFlags and store the value, so setting the same value twice marks nothing.
 * Fields written directly, such as rotationY or transformOrigin, set no bit. densityScope must be
 * assigned before density or fontScale is read.
 */
package graphics.modifier

import compose.ui.Density
import compose.ui.LayoutDirection
import graphics.node.ViewRef

class GraphicsLayerState : Density2 {
    @JvmField var scaleX: Float = 0.0f
    @JvmField var scaleY: Float = 0.0f
    @JvmField var alpha: Float = 0.0f
    @JvmField var rotationZ: Float = 0.0f
    @JvmField var cameraDistance: Float = 0.0f
    @JvmField var rotationX: Float = 0.0f
    @JvmField var ambientShadowColor: Long = 0L
    @JvmField var spotShadowColor: Long = 0L
    @JvmField var shadowElevation: Float = 0.0f
    @JvmField var rotationY: Float = 0.0f
    @JvmField var transformOriginPacked: Long = 0L
    @JvmField var shape: Shape? = null
    @JvmField var clip: Boolean = false
    @JvmField var transformOrigin: Long = 0L
    @JvmField var layoutInfo: LayoutDirection? = null
    @JvmField var renderer: Renderer? = null

    lateinit var densityScope: Density
    lateinit var viewRef: ViewRef

    override val density: Float
        get() = densityScope.density
    override val fontScale: Float
        get() = densityScope.fontScale

    // Bit mask of the properties changed through the setters below
    @JvmField var changedFlags: Int = 0

    /**
     * Bits used: 1 scaleX, 2 scaleY, 4 alpha, 8 rotationZ, 0x10 cameraDistance, 0x20 rotationX,
     * 0x40 ambient shadow, 0x80 spot shadow, 0x400 shadowElevation, 0x2000 shape. Example:
     * starting from zero, setScaleX(2f) then setAlpha(0.5f) leaves changedFlags at 5.
     */
    fun setScaleX(scale: Float) {
        // Float == follows IEEE rules here, so NaN always counts as a change and -0f after 0f does
        // not.
        if (scaleX == scale) return
        changedFlags = changedFlags or 1
        scaleX = scale
    }

    fun setScaleY(scale: Float) {
        if (scaleY == scale) return
        changedFlags = changedFlags or 2
        scaleY = scale
    }

    fun setAlpha(alpha: Float) {
        if (this.alpha == alpha) return
        changedFlags = changedFlags or 4
        this.alpha = alpha
    }

    fun setRotationZ(rotation: Float) {
        if (rotationZ == rotation) return
        changedFlags = changedFlags or 8
        rotationZ = rotation
    }

    fun setCameraDistance(dist: Float) {
        if (cameraDistance == dist) return
        changedFlags = changedFlags or 0x10
        cameraDistance = dist
    }

    fun setRotationX(rotation: Float) {
        if (rotationX == rotation) return
        changedFlags = changedFlags or 0x20
        rotationX = rotation
    }

    fun setAmbientShadowColor(shadowColor: Long) {
        if (ambientShadowColor != shadowColor) {
            changedFlags = changedFlags or 0x40
            ambientShadowColor = shadowColor
        }
    }

    fun setSpotShadowColor(shadowColor: Long) {
        if (spotShadowColor != shadowColor) {
            changedFlags = changedFlags or 0x80
            spotShadowColor = shadowColor
        }
    }

    fun setShadowElevation(elevation: Float) {
        if (shadowElevation != elevation) {
            changedFlags = changedFlags or 0x400
            shadowElevation = elevation
        }
    }

    /**
     * The comparison uses equals, so a distinct but equal Shape is neither stored nor flagged.
     */
    fun setShape(value: Shape) {
        if (shape != value) {
            changedFlags = changedFlags or 0x2000
            shape = value
        }
    }

}
