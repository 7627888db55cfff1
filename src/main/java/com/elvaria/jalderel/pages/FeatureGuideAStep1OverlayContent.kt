/*
 * Draws step one of guide A over the bottom tab bar. It computes a spotlight rectangle over the
 * second of five equal-width tabs, starting from the box's maximum size and the safe bottom inset,
 * and passes it with the tap callback to SpotlightHole. It then places a 240dp column holding the
 * tip bubble and finger above that hole. The column's position is computed by the companion's
 * tooltipOffset inside the offset lambda, and that lambda is remembered until the hole centre,
 * density or tip bottom changes.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.layout.BoxWithConstraintsScope
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.offset
import com.tencent.kuikly.compose.foundation.layout.width
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.geometry.Rect
import com.tencent.kuikly.compose.ui.unit.Density
import com.tencent.kuikly.compose.ui.unit.IntOffset
import com.tencent.kuikly.compose.ui.unit.dp
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Guide A 第 1 步（首页底部「项目」）整层内容：聚光留孔 + 提示气泡 + 手指。
 */
internal class FeatureGuideAStep1OverlayContent(
    private val density: Density,
    private val onProjectTab: () -> Unit,
    /** 底部安全区高度 dp。 */
    private val safeBottom: Float,
) {

    @Composable
    fun invoke(scope: BoxWithConstraintsScope) {
        val widthPx = with(density) { scope.maxWidth.toPx() }
        val heightPx = with(density) { scope.maxHeight.toPx() }
        val tabStripHeightPx = with(density) { 64.dp.toPx() }
        val bottomInsetPx = with(density) { safeBottom.dp.toPx() }
        // Tabs are taken as five equal slots across the full width. For example, 400px gives 80px
        // per tab and 6.4px of padding, so the hole spans x from 86.4 to 153.6.
        val tabWidthPx = widthPx / 5f
        val tabHorizontalPaddingPx = 0.08f * tabWidthPx
        val holeInsetPx = with(density) { 4.dp.toPx() }
        // The tab strip's bottom edge sits above the safe-area inset, and the 64dp strip and 4dp
        // hole inset are measured up from there.
        val tabBarBottomPx = heightPx - bottomInsetPx

        // 底部第二个 Tab 所在区域
        val hole = Rect(
            left = tabWidthPx + tabHorizontalPaddingPx,
            top = tabBarBottomPx - tabStripHeightPx + holeInsetPx,
            right = tabWidthPx * 2f - tabHorizontalPaddingPx,
            bottom = tabBarBottomPx - holeInsetPx,
        )

        SpotlightHole(widthPx, heightPx, hole, onProjectTab, 0f)

        val holeCenterX = (hole.left + hole.right) / 2f
        // The tip's reference bottom edge is 56dp above the hole's top edge.
        val tipBottomPx = hole.top - with(density) { 56.dp.toPx() }

        // The lambda runs with the offset modifier's Density as receiver, so `this` passed to
        // tooltipOffset is that Density, not the class field.
        val tooltipOffsetFn: Density.() -> IntOffset = remember(holeCenterX, density, tipBottomPx) {
            { tooltipOffset(holeCenterX, this, tipBottomPx) }
        }

        Column(
            modifier = Modifier
                .offset(tooltipOffsetFn)
                .width(240.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            GuideTipBubble(
                GuideCopy.INSTANCE.a1.title,
                GuideCopy.INSTANCE.a1.body,
                showArrowDown = true,
            )
            Spacer(modifier = Modifier.height(4.dp))
            GuideFinger(down = false)
        }
    }

    companion object {
        private fun tooltipOffset(holeCenterX: Float, density: Density, tipBottomPx: Float): IntOffset {
            // Subtracting 120dp, half the 240dp column width, centres the column on the hole; with
            // density 1 and a centre of 120, transX is 0.
            val transX = (holeCenterX - with(density) { 120.dp.toPx() }).roundToInt()
            // The column top is 110dp above the tip's bottom edge and is clamped to 0, so a short
            // screen pins it to the top instead of pushing it off-screen.
            val transY = max(0f, tipBottomPx - with(density) { 110.dp.toPx() }).roundToInt()
            return IntOffset(transX, transY)
        }
    }
}
