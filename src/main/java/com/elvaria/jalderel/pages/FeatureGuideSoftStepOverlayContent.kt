/*
 * Draws a guide step other than A over a box. It resolves the hole rectangle first: it shifts the
 * hole by the host's window origin when host coordinates are attached, and it falls back to a
 * fixed central band when the hole is missing or empty. The hole is then clamped to the box. Up to
 * four mask pieces are laid around it (a full-width top strip, left and right pieces within the
 * hole's band, and a full-width bottom strip), and each runs onPrimary when tapped. A bubble with
 * the title, body and primary button goes below or above the hole, centred on it within side
 * margins, and absorbs its own clicks.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.border
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.BoxWithConstraintsScope
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxHeight
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.offset
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.width
import com.tencent.kuikly.compose.foundation.layout.widthIn
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.geometry.Offset
import com.tencent.kuikly.compose.ui.geometry.Rect
import com.tencent.kuikly.compose.ui.layout.LayoutCoordinates
import com.tencent.kuikly.compose.ui.text.style.TextAlign
import com.tencent.kuikly.compose.ui.unit.Density
import com.tencent.kuikly.compose.ui.unit.IntOffset
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.zhujAbsorbClicks
import com.elvaria.jalderel.ui.zhujClickable
import kotlin.math.roundToInt

/**
 * 非 A 步：遮罩四块 + 留孔描边 + 提示气泡。
 */
internal class FeatureGuideSoftStepOverlayContent(
    private val density: Density,
    private val holePx: Rect?,
    private val onPrimary: () -> Unit,
    private val preferBubbleBelow: Boolean,
    private val hostDelegate: MutableState<LayoutCoordinates?>,
    private val holeCorner: Float,
    private val title: String,
    private val body: String,
    private val primaryLabel: String,
) {

    @Composable
    fun invoke(scope: BoxWithConstraintsScope) {
        val wPx = with(density) { scope.maxWidth.toPx() }
        val hPx = with(density) { scope.maxHeight.toPx() }
        // 没有有效留孔时使用的默认区域
        val fallbackHole = Rect(left = 0.08f * wPx, top = 0.28f * hPx, right = 0.92f * wPx, bottom = 0.48f * hPx)

        // 把留孔坐标换算到宿主坐标系
        val contentShift = holePx?.let { hole ->
            val hostCoords = hostDelegate.value
            // The window origin is read only from attached coordinates; otherwise the hole is used
            // unchanged.
            if (hostCoords != null && hostCoords.isAttached) {
                val origin = hostCoords.localToWindow(Offset.Zero)
                Rect(
                    left = hole.left - origin.x,
                    top = hole.top - origin.y,
                    right = hole.right - origin.x,
                    bottom = hole.bottom - origin.y,
                )
            } else {
                hole
            }
        }

        // A rectangle with zero or negative width or height, including an inverted one, is
        // replaced by the fallback.
        val finalHole = contentShift?.takeIf { it.height > 0f && it.width > 0f } ?: fallbackHole
        // Clamping keeps the edge order because the width and height are positive here, though a
        // hole lying wholly outside the box can clamp down to zero width or height.
        val l = finalHole.left.coerceIn(0f, wPx)
        val t = finalHole.top.coerceIn(0f, hPx)
        val r = finalHole.right.coerceIn(0f, wPx)
        val b = finalHole.bottom.coerceIn(0f, hPx)

        val leftW = with(density) { l.toDp() }
        val topH = with(density) { t.toDp() }
        val holeW = with(density) { (r - l).toDp() }
        val bandH = with(density) { (b - t).toDp() }
        val rightSpacePx = wPx - r
        val rightW = with(density) { rightSpacePx.toDp() }
        val bottomSpacePx = hPx - b
        val bottomH = with(density) { bottomSpacePx.toDp() }

        // The top strip spans the full width, so it also covers the corners above the left and
        // right pieces.
        if (t > 0f) {
            Box(Modifier.fillMaxWidth().height(topH).background(GuideMask).zhujClickable(onClick = onPrimary))
        }
        // The band row is pushed down to the hole's top, and its height equals the clamped hole
        // height.
        Row(Modifier.fillMaxWidth().height(bandH).offset { IntOffset(0, t.roundToInt()) }) {
            if (l > 0f) {
                Box(Modifier.width(leftW).fillMaxHeight().background(GuideMask).zhujClickable(onClick = onPrimary))
            }
            // The hole box has only a border, with no background or click handler, so the hole
            // area carries no mask.
            Box(Modifier.width(holeW).fillMaxHeight().border(2.dp, GuideHoleBorder, RoundedCornerShape(holeCorner.dp)))
            if (rightSpacePx > 0f) {
                Box(Modifier.width(rightW).fillMaxHeight().background(GuideMask).zhujClickable(onClick = onPrimary))
            }
        }
        // The bottom strip starts at the hole's bottom edge and fills the rest of the height
        // across the full width.
        if (bottomSpacePx > 0f) {
            Box(
                Modifier.fillMaxWidth().height(bottomH).offset { IntOffset(0, b.roundToInt()) }
                    .background(GuideMask).zhujClickable(onClick = onPrimary)
            )
        }

        // These are fixed size estimates used only for placement; the real column is at most 300dp
        // wide, and its height follows its content.
        val bubbleWidthPx = with(density) { 300.dp.toPx() }
        val bubbleHeightPx = with(density) { 132.dp.toPx() }
        val gapPx = with(density) { 12.dp.toPx() }
        val holeCenterX = (l + r) / 2f

        // 气泡优先放在首选一侧，空间不够时换到另一侧
        val bubbleTopPx =
            if (preferBubbleBelow) {
                // With density 1 and an 800px height, b = 600 gives 612, and since 744 < 776 it
                // stays below; b = 700 gives 844, so it moves above, to no less than 16.
                val below = b + gapPx
                if (below + bubbleHeightPx < hPx - with(density) { 24.dp.toPx() }) below
                else maxOf(with(density) { 16.dp.toPx() }, t - gapPx - bubbleHeightPx)
            } else {
                val above = t - gapPx - bubbleHeightPx
                // When there is no room above, it goes below the hole without checking the bottom
                // margin.
                if (above < with(density) { 24.dp.toPx() }) b + gapPx else maxOf(with(density) { 16.dp.toPx() }, above)
            }

        // With density 1 and a 400px width, maxLeft is 88; at 300px width, maxLeft would be -12,
        // so it becomes 12.
        val minLeft = with(density) { 12.dp.toPx() }
        val maxLeft = maxOf(minLeft, wPx - bubbleWidthPx - with(density) { 12.dp.toPx() })
        // The bubble is centred on the hole and kept at least 12dp from both side edges when the
        // screen is wide enough, otherwise 12dp from the left edge.
        val bubbleLeftPx = (holeCenterX - bubbleWidthPx / 2f).coerceIn(minLeft, maxLeft)

        Column(
            modifier = Modifier
                .offset { IntOffset(bubbleLeftPx.roundToInt(), bubbleTopPx.roundToInt()) }
                .widthIn(max = 300.dp)
                .background(GuideBubbleBg, RoundedCornerShape(14.dp))
                .padding(horizontal = 16.dp, vertical = 14.dp)
                .zhujAbsorbClicks(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                color = k7.e_2.c,
                fontSize = 17.sp,
                fontWeight = a8.d_2.r,
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = body,
                modifier = Modifier.fillMaxWidth(),
                color = k7.e_2.b(0.9f, k7.e_2.c),
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.height(14.dp))
            // The button runs the same onPrimary callback as a tap on any mask piece.
            GuidePillButton(primaryLabel, onPrimary)
        }
    }
}
