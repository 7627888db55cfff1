/*
 * Turns the end of a drag on a pager into a snap to a page. Drag and fling values are scaled by
 * the viewport's scale factor. The snap is skipped when the pager is already at an edge and is
 * being pulled further past it. After remeasuring, the code picks a target page at most one page
 * from the current one, in the direction of the velocity. It then animates the pager to that
 * page's offset and smooth-scrolls the viewport's scroller along the active axis.
 */
package app.state

import app.gesture.DragDelta
import app.gesture.MeasureParams
import app.gesture2.Orientation
import app.gesture2.PagerBase
import app.pager.ComposePagerState
import app.pager.PagerLayoutInfo
import app.scrolling.CloseableUtils
import app.viewport.ScrollMeasure
import app.watermark2.BackgroundModifier
import kotlin.math.roundToInt

public class PagerScrollSnapAction : Function1<Any?, Any?> {
    @JvmField
    public val viewport: ScrollMeasure
    @JvmField
    public val vertical: Boolean
    @JvmField
    public val state: PagerBase
    @JvmField
    public val orientation: Orientation

    public constructor(scale: ScrollMeasure, vertical: Boolean, padding: PagerBase, orientation: Orientation) {
        this.viewport = scale
        this.vertical = vertical
        this.state = padding
        this.orientation = orientation
    }

    public override fun invoke(p1: Any?): Any? {
        val drag = p1 as DragDelta
        val measure = viewport
        // Despite its name, this holds the viewport's leading padding, which is later subtracted
        // from the trailing bound.
        val density = measure.leadingPadding()
        val scaleFactor = measure.scaleFactor()
        val flingX = (drag.flingX * scaleFactor).toInt()
        val flingY = (drag.flingY * scaleFactor).toInt()
        val velX = drag.velocityX
        val velY = drag.velocityY
        val deltaX = drag.deltaX * scaleFactor
        val deltaY = drag.deltaY * scaleFactor
        val fling = if (vertical) flingY else flingX

        // Only a `ComposePagerState` can be snapped. Any other pager returns without any effect,
        // even though the scaled values above were already computed.
        val composePager = state as? ComposePagerState ?: return Unit
        val delta = if (vertical) deltaY.toInt() else deltaX.toInt()
        val maxOffset = measure.trailingBound() - density

        // Nothing to snap when already at an edge and dragged further past it.
        val atStart = CloseableUtils.isAtStart(state)
        val atEnd = CloseableUtils.isAtEnd(state)

        // Example: with fling -5 and delta -10 at the start edge, the drag goes further past the
        // start, so nothing happens.
        if (fling <= 0 && atStart && delta <= fling) return Unit
        if (fling >= maxOffset && atEnd && delta >= fling) return Unit

        // read the layout state holder before remeasuring
        val layoutRef = composePager.layoutInfo
        // Ensure measurement applied
        composePager.remeasure()

        // compute pageSize and pageSpacing
        val pageSize = composePager.pageSize()
        val pagerLayout = layoutRef.value
        val pageSpacing = pagerLayout.pageSpacing
        val maxPageItemSize = pageSize + pageSpacing
        // Guards the division below. A zero page size plus spacing would otherwise divide by zero.
        if (maxPageItemSize == 0) return Unit

        val pageAvailableSize = CloseableUtils.scrollMeasure(composePager).viewportSize()
        // Example: a viewport of 1000 with 400 per page gives 2.5, which rounds to 3.
        // `beforePages` is then `currentPage` minus 3.
        val beforeContentPages = (pageAvailableSize.toFloat() / maxPageItemSize).roundToInt()
        val beforePages = composePager.currentPage - beforeContentPages
        val velocityInDirection = if (orientation === Orientation.Horizontal) -velX else -velY

        // compute direction (-1, 0, 1) from the sign of the velocity
        val direction = if (velocityInDirection < 0f) 1 else if (velocityInDirection > 0f) -1 else 0

        // Null when no page is pending. A pending page is used below only while moving backwards
        // and when it is ahead of the settled page.
        val pendingPage = composePager.scrollPosition.pendingPage as Int?
        val currentPage = run {
            // While a scroll is moving away from the settled page in the same direction as the
            // velocity, the live current page is used. Otherwise the settled page is the base.
            if (direction > 0 && composePager.settledPage() > composePager.currentPage) composePager.currentPage
            else if (direction < 0 && composePager.settledPage() < composePager.currentPage) composePager.currentPage
            else if (direction < 0 && pendingPage != null && pendingPage > composePager.settledPage()) pendingPage
            else composePager.settledPage()
        }

        // Despite its name, this is a page index: the settled page when there is no direction, or
        // the base page plus the direction, clamped to 0..`maxPage`.
        val currentPageOffsetFraction = BackgroundModifier.clamp(if (direction == 0) composePager.settledPage() else (currentPage + direction), 0, composePager.maxPage())

        // With no velocity, the target stays on the settled page. Otherwise the candidate is kept
        // within one page of the base and within 0..`maxPage`. Example: base 4 and direction +1
        // give 5, inside 3..5.
        val targetPage = if (velocityInDirection == 0f) composePager.settledPage() else {
            // page size and spacing are read again; the values are not used
            composePager.pageSize()
            layoutRef.value.pageSpacing
            val from = currentPage.toLong()
            val to = currentPage.toLong()
            BackgroundModifier.clamp(
                BackgroundModifier.clamp(
                    currentPageOffsetFraction,
                    (from - 1L).coerceAtLeast(0L).toInt(),
                    (to + 1L).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
                ), 0, composePager.maxPage()
            )
        }

        val viewport = CloseableUtils.scrollMeasure(composePager)
        val layout = composePager.layoutInfoOrNull() as? PagerLayoutInfo ?: return Unit

        // Null when the target page is not in any of the three laid-out lists. In that case the
        // page offset from the pager is used instead.
        val targetConfiguration = (layout.pages + layout.beforePages + layout.afterPages).find { it.index == targetPage }

        val scaleAtStart = viewport.scaleFactor()
        val startOffset = viewport.contentOffset.toInt()
        // The packed size holds the width in the high 32 bits and the height in the low 32 bits.
        // For example, `(300 shl 32) or 500` gives 300 for a horizontal pager and 500 otherwise.
        val visibleSizeOnScreen = if (layout.orientation === Orientation.Horizontal) (layout.packedSize() shr 32).toInt() else ((layout.packedSize() and 0xFFFFFFFF).toInt())
        val leading = viewport.leadingPadding()
        // The snap is skipped only when the leading padding and the visible size are both positive
        // and differ by more than 1.
        if (!(leading > 0 && visibleSizeOnScreen > 0 && Math.abs(visibleSizeOnScreen - leading) > 1)) {
            val max = viewport.trailingBound() - viewport.leadingPadding()
            val infoOffset = targetConfiguration?.let { startOffset + it.offsetInPage }
            val pageOffset = composePager.pageOffsetOf(targetPage)
            // Prefers the laid-out entry's offset and caps it at the scrollable range. Example: a
            // start of 100 plus an in-page offset of 50 gives 150, which is capped at a max of
            // 120. A negative result becomes 0 on the next line.
            val minOffset = Math.min(infoOffset ?: pageOffset, max)
            val scrollOffset = if (minOffset < 0) 0 else minOffset
            composePager.animateTo(scrollOffset, targetPage, beforePages, targetConfiguration?.offset)
            // Uses the raw, unscaled velocity along the pager's orientation.
            val config = MeasureParams(1.0f, if (orientation === Orientation.Horizontal) velX else velY, 300)
            // Divides by the scale factor captured before the animation, undoing the scaling
            // applied to drag values. Example: 120 / 2.0 = 60.
            val scroll = scrollOffset / scaleAtStart
            if (orientation === Orientation.Horizontal) {
                val scroller = viewport.scroller
                // Only the active axis moves. Without a scroller, the pager state is still
                // animated by the call above, but the viewport is not scrolled.
                if (scroller != null) scroller.smoothScrollTo(scroll, 0.0f, true, config)
            } else {
                val scroller = viewport.scroller
                if (scroller != null) scroller.smoothScrollTo(0.0f, scroll, true, config)
            }
        }
        return Unit
    }
}
