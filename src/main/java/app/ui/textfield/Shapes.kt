/*
 * Holds five corner-based shape sizes, each defaulting to the matching ShapeDefaults value, so a
 * caller can override just some of them.
 */
package app.ui.textfield

import shape.corners.CornerBasedShape

data class Shapes(
    val extraSmall: CornerBasedShape = ShapeDefaults.extraSmall,
    val small: CornerBasedShape = ShapeDefaults.small,
    val medium: CornerBasedShape = ShapeDefaults.medium,
    val large: CornerBasedShape = ShapeDefaults.large,
    val extraLarge: CornerBasedShape = ShapeDefaults.extraLarge,
)
