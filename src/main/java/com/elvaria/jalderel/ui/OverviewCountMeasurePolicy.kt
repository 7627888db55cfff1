/*
 * Shows one of several alternative children. Measure picks a child by its unconstrained width
 * against the incoming max width, clamps the layout size to that child and places only it.
 * Intrinsic heights pick a child the same way, but from maximum intrinsic widths. Intrinsic widths
 * come from the first child (max) or the last child (min).
 */
package com.elvaria.jalderel.ui

import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

/**
 * 在若干候选子项中选出第一个自然宽度放得下最大宽度约束的那一个，只放置它。
 */
internal object OverviewCountMeasurePolicy : MeasurePolicy {

    /** 按各候选的最大固有宽度，选出第一个放得下 [constraintWidth] 的候选。 */
    private fun pickIntrinsic(measurables: List<IntrinsicMeasurable>, constraintWidth: Int): IntrinsicMeasurable {
        // Passing Int.MAX_VALUE as the height asks each child for its width with no height limit.
        val natural = measurables.map { it.maxIntrinsicWidth(Int.MAX_VALUE) }
        val need = overviewFirstFittingIndex(natural, constraintWidth)
        return measurables[need]
    }

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // A default Constraints() is unbounded, so each child reports its natural size; every
        // child is measured, though only one is placed.
        val free = Constraints()
        val placeables = measurables.map { it.measure(free) }
        val need = overviewFirstFittingIndex(placeables.map { it.width }, constraints.maxWidth)
        val chosen = placeables[need]

        // For an unbounded side, the upper bound is the child's own size, so only the minimum
        // applies. For example, a 150-wide child under a 0..120 constraint gives a 120-wide
        // layout.
        return layout(
            chosen.width.coerceIn(
                constraints.minWidth,
                if (constraints.hasBoundedWidth) constraints.maxWidth else chosen.width,
            ),
            chosen.height.coerceIn(
                constraints.minHeight,
                if (constraints.hasBoundedHeight) constraints.maxHeight else chosen.height,
            ),
        ) {
            // placeRelative mirrors x in right-to-left layouts, so 0 is always the leading edge.
            chosen.placeRelative(0, 0)
        }
    }

    override fun IntrinsicMeasureScope.maxIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int,
    ): Int = pickIntrinsic(measurables, width).maxIntrinsicHeight(width)

    override fun IntrinsicMeasureScope.maxIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int,
    ): Int = measurables.first().maxIntrinsicWidth(height)

    override fun IntrinsicMeasureScope.minIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int,
    ): Int = pickIntrinsic(measurables, width).minIntrinsicHeight(width)

    override fun IntrinsicMeasureScope.minIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int,
    ): Int = measurables.last().minIntrinsicWidth(height)
}
