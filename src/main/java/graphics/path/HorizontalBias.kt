/*
 * Gives the horizontal offset of a box within a space from a single bias, negated for
 * right-to-left layouts.
 */
package graphics.path

import kotlin.math.roundToInt
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.LayoutDirection

internal class HorizontalBias(private val bias: Float) : Alignment.Horizontal {

    override fun align(
        size: Int,
        space: Int,
        layoutDirection: LayoutDirection
    ): Int {
        val centerX = (space - size) / 2f
        val direction = if (layoutDirection != LayoutDirection.Ltr) -bias else bias
        // With space 100 and size 20 the centre is 40, so bias 0.5 gives 60 left-to-right and 20
        // right-to-left.
        return centerX.times(1 + direction).roundToInt()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HorizontalBias) return false
        return bias.compareTo(other.bias) == 0
    }

    override fun hashCode(): Int = bias.hashCode()

    override fun toString(): String {
        return "Horizontal(bias=$bias)"
    }
}
