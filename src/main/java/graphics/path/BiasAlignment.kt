/*
 * Places a box inside a larger space using two biases, where -1 is the start, 0 the centre and 1
 * the end of each axis. The horizontal bias is mirrored for right-to-left layouts.
 */
package graphics.path

import kotlin.math.roundToInt
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection

internal class BiasAlignment(
    val horizontalBias: Float,
    val verticalBias: Float
) {

    fun align(size: IntSize, space: IntSize, layoutDirection: LayoutDirection): IntOffset {
        val centerX = (space.width - size.width).toFloat() / 2f
        val centerY = (space.height - size.height).toFloat() / 2f

        val resolvedHorizontalBias =
            if (layoutDirection == LayoutDirection.Ltr) horizontalBias else horizontalBias * -1

        // With space 100 and size 40 the centre is 30, so bias 1 gives 60 and bias -1 gives 0; a
        // box larger than the space gets a negative offset.
        val x = centerX * (1 + resolvedHorizontalBias)
        val y = centerY * (1 + verticalBias)
        return IntOffset(x.roundToInt(), y.roundToInt())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BiasAlignment) return false

        // compareTo treats NaN as equal to itself and 0.0 as unequal to -0.0, which matches
        // Float.hashCode.
        if (horizontalBias.compareTo(other.horizontalBias) != 0) return false
        return verticalBias.compareTo(other.verticalBias) == 0
    }

    override fun hashCode(): Int {
        var result = horizontalBias.hashCode()
        result = 31 * result + verticalBias.hashCode()
        return result
    }

    override fun toString(): String {
        return "BiasAlignment(horizontalBias=$horizontalBias, verticalBias=$verticalBias)"
    }
}
