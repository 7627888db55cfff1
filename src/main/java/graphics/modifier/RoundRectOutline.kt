package graphics.modifier

import geometry.GuideHole
import geometry.RoundedRect
import graphics.path.PathBuilder

/**
 * Rounded Rectangular [Outline].
 *
 * @param roundRect Contains sizing and radius information for outline
 * @property rect The bounds of [roundRect], created anew on each access
 *
 * @constructor Constructs a new [RoundRectOutline]
 */
class RoundRectOutline(val roundRect: RoundedRect) : Outline() {

    /**
     * The path is built on first access. NONE mode takes no lock, so it must not be first read
     * from two threads at once.
     */
    private val roundRectPath by lazy(LazyThreadSafetyMode.NONE) {
        PathBuilder().apply { addRoundRect(roundRect) }
    }

    /**
     * These bounds leave out the corner radii, and a new GuideHole is made on each read.
     */
    override val rect : GuideHole
        get() = GuideHole(roundRect.left, roundRect.top, roundRect.right, roundRect.bottom)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoundRectOutline) return false
        if (roundRect != other.roundRect) return false
        return true
    }
    override fun hashCode(): Int {
        return roundRect.hashCode()
    }
}
