/*
 * Measure policy that ignores its children and places nothing, so only the constraint bounds
 * decide its size.
 */
package app.view.modifier

import app.state.LayoutResult
import app.state.MeasurePolicy
import app.state.MeasureScope
import layout.ConstraintUtils

/**
 * 以约束的最大宽高作为自身尺寸的 MeasurePolicy。
 */
internal object MeasurePolicy2 : MeasurePolicy {
    override fun measure_iKr3R8M(measureScope: MeasureScope, children: List<*>, constraints: Long): LayoutResult =
        measureScope.layout(ConstraintUtils.maxWidth(constraints), ConstraintUtils.maxHeight(constraints)) {}
}
