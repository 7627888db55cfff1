/*
 * Sizes the node to exactly the largest width and height its constraints allow. The placement
 * block is empty, so the node fills all available space and no child is ever measured or placed.
 */
package app.compose.keyboard

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult as LayoutResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable.PlacementScope
import androidx.compose.ui.unit.Constraints

/**
 * 固定大小的布局策略。
 *
 * 以约束的最大宽高作为最终大小。
 */
internal object FixedSizeMeasurePolicy : MeasurePolicy {
    /**
     * 子节点的放置块。
     */
    private val placer: PlacementScope.() -> Unit = {

    }

    /**
     * 执行测量和布局。
     *
     * @receiver 测量作用域
     * @param measurables 待测量的子节点
     * @param constraints 约束条件
     * @return 布局结果
     */
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): LayoutResult {
        // Every measure pass reuses the same empty placer lambda instead of creating a new one.
        return layout(constraints.maxWidth, constraints.maxHeight, placementBlock = placer)
    }
}
