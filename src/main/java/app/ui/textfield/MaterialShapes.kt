/*
 * Maps shape tokens to concrete shapes taken from the Shapes provided through LocalShapes.
 * shapeFor reads the current Shapes, then chooses by the token's ordinal: some tokens return a
 * size directly, some derive a shape by squaring corners of a size, and two map to fixed shapes.
 */
package app.ui.textfield

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import graphics.modifier.GraphicsUtils
import graphics.modifier.Shape
import handler.MainHandlerProvider
import shape.corners.CornerBasedShape
import shape.corners.CornerRadii
import shape.corners.CornerSize
import tokens.ShapeToken

abstract class MaterialShapes {

    companion object {
        /**
         * A static composition local: changing the provided Shapes recomposes the whole subtree
         * under the provider, not only the readers.
         */
        val LocalShapes: ProvidableCompositionLocal<Shapes> = staticCompositionLocalOf(MainHandlerProvider(11))

        @Composable
        fun ShapeToken.shapeFor(): Shape {
            val shapes = LocalShapes.current
            val extraLarge = shapes.extraLarge
            val extraSmall = shapes.extraSmall
            val large = shapes.large
            // Depends on the declaration order of ShapeToken; for example ordinal 6 gives large
            // with both start corners set to zero, while 7 gives large with both bottom corners
            // zeroed. Ordinals above 10 throw NoWhenBranchMatchedException.
            return when (ordinal) {
                0 -> extraLarge
                1 -> extraLarge.zeroEndCorners()
                2 -> extraSmall
                3 -> extraSmall.zeroEndCorners()
                4 -> CornerRadii.Default
                5 -> large
                6 -> large.copy(topStart = CornerSize(0f), bottomStart = CornerSize(0f))
                7 -> large.zeroEndCorners()
                8 -> shapes.medium
                9 -> GraphicsUtils.NO_SHAPE
                10 -> shapes.small
                else -> throw NoWhenBranchMatchedException()
            }
        }

        // Squares off both bottom corners, keeping the top ones.
        fun CornerBasedShape.zeroEndCorners(): CornerBasedShape =
            copy(bottomEnd = CornerSize(0f), bottomStart = CornerSize(0f))
    }
}
