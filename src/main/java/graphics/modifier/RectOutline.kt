package graphics.modifier

import geometry.GuideHole

/**
 * Rectangular [Outline].
 * @param rect The Rectangle defining the bounds of this outline
 * @constructor Constructs a new [RectOutline]
 */
class RectOutline(override val rect: GuideHole )
    : Outline() {

    /**
     * Only rect counts, so two outlines with equal bounds are equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RectOutline) return false
        if (rect != other.rect) return false
        return true
    }
    override fun hashCode(): Int {
        return rect.hashCode()
    }
}
