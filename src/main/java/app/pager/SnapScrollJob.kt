/*
 * After a 50 ms pause, this decides how a pager settles and applies that decision through its
 * PagerController, reading and writing all page state on that owner. A job whose version no longer
 * matches owner.generation does nothing, and a key with registered listeners only commits
 * targetIndex. Otherwise the host's current index picks one of four paths: a jump of several
 * pages, a changed or locked page count, an idle drag, or a plain realign. The settling paths
 * choose a page, write its index, offset and page into owner.pageSlot, scroll by the gap from the
 * host index, and store the snapped position.
 */
package app.pager

import app.gesture2.Orientation
import app.pages.PageKey
import app.scrolling.CloseableUtils
import app.view.scroll.PageDataRegistry
import app.watermark2.BuiltinSerializers
import kotlinx.coroutines.delay
import kotlin.math.abs

/**
 * Holds the values captured when the snap was scheduled. Stale jobs are dropped by comparing
 * version with owner.generation, and targetIndex is what the paths that reach the owner pass to
 * commit or setTarget.
 */
internal class SnapScrollJob(
    private val owner: PagerController,
    private val targetIndex: Int,
    private val slot: Orientation,
    private val anchor: Int,
    private val selectedIndex: Int,
    private val maxBound: Int,
    private val minBound: Int,
    private val lane: Int,
    private val version: Int
) {
    /**
     * Suspends only in the initial delay, then runs to one of several returns. lane limits the
     * idle-drag path: with lane 0 it applies at any page count, otherwise only when pageCount()
     * equals lane.
     */
    suspend fun run() {
        // Short debounce before snapping
        delay(50L)

        val pageSlot = owner.pageSlot

        // Only snap if the pager has not changed since this job was scheduled
        if (version != owner.generation) return

        val dataNode = CloseableUtils.pageDataOf(owner)
        val key: PageKey? = dataNode.key
        val listenersByKey = PageDataRegistry.listeners
        // A null key and a key with no registry entry both count as no active scroll.
        val hasActiveScroll = key != null && listenersByKey[key]?.isNotEmpty() == true
        if (hasActiveScroll) {
            owner.commit(targetIndex)
            return
        }

        val currentHostPage: Int = CloseableUtils.pageDataOf(owner.host).currentIndex()
        // True only when the owner is active and the host index is at least two pages from
        // currentPage. For example, host 5 with currentPage 3 gives 2 > 1, while host 4 falls
        // through.
        val safe = owner.isActive() &&
            abs(currentHostPage - owner.currentPage) > 1

        // The host moved by more than one page
        if (safe) {
            // A host index outside minPage..maxPage disarms the snap and only commits.
            if (currentHostPage < owner.minPage.toInt() || currentHostPage > owner.maxPage.toInt()) {
                owner.snapPending = false
                owner.commit(targetIndex)
                return
            }

            if (currentHostPage != selectedIndex) {
                owner.snapPending = false
                owner.commit(targetIndex)
                return
            }

            // First arrival on the selected page only arms the snap
            if (!owner.snapPending) {
                owner.snapPending = true
                owner.commit(targetIndex)
                return
            }

            // On a later run with snapPending already set, pendingIndex is kept when it lies in 0
            // until pageCount(). With 4 pages, 3 is kept, but 4 or -1 falls back to
            // resolveIndex(currentPage). snapPending stays set on this path.
            val totalPages = owner.pageCount()
            val pendingPageIdx = owner.pendingIndex
            val resolvedPage =
                if (pendingPageIdx in 0..(totalPages - 1)) {
                    pendingPageIdx
                } else {
                    owner.resolveIndex(owner.currentPage)
                }

            val targetPos = owner.snapPosition(resolvedPage)
            owner.setTarget(targetIndex)

            // The slot's index is written before onIndexChanged and the offset after it. The slot
            // page becomes pendingPage, or null when there is none.
            val pageListPin = owner.pendingPage
            if (pageListPin != null) {
                val scrollY = owner.offsetOf(resolvedPage)
                pageSlot.indexState.intValue = resolvedPage
                pageSlot.listener.onIndexChanged(resolvedPage)
                pageSlot.offsetState.floatValue = scrollY
                pageSlot.page = pageListPin
            } else {
                val scrollY = owner.offsetOf(resolvedPage)
                pageSlot.indexState.intValue = resolvedPage
                pageSlot.listener.onIndexChanged(resolvedPage)
                pageSlot.offsetState.floatValue = scrollY
                pageSlot.page = null
            }
            // For example, targetPos 7 with the host at 5 scrolls by 2; a gap of zero skips
            // scrollBy.
            val dY = targetPos - currentHostPage
            if (dY != 0) CloseableUtils.scrollBy(owner, dY)
            CloseableUtils.pageDataOf(owner).index = targetPos
            owner.notifyChanged()
            return
        }

        // Reaching here means no multi-page jump, so any armed snap is discarded.
        owner.snapPending = false
        // An expectedCount of 0 turns this check off; otherwise any mismatch with pageCount()
        // triggers it.
        val pagingActive = owner.isActive() &&
            owner.expectedCount != 0 &&
            owner.pageCount() != owner.expectedCount
        val locked = owner.isActive() && owner.lockedIndex != 0

        if (pagingActive || locked) {
            // Page count changed or a page is locked: snap to the pending or last visible page
            val totalPages = owner.pageCount()
            var target = owner.pendingIndex
            // An out-of-range pendingIndex falls back to the clamped end of the visible range.
            if (target < 0 || target >= totalPages) {
                target = owner.clampIndex(owner.visibleEnd())
            }
            val targetPos = owner.snapPosition(target)
            owner.setTarget(targetIndex)

            val pendingPage = owner.pendingPage
            if (pendingPage != null) {
                val scrollY = owner.offsetOf(target)
                pageSlot.indexState.intValue = target
                pageSlot.listener.onIndexChanged(target)
                pageSlot.offsetState.floatValue = scrollY
                pageSlot.page = pendingPage
            } else {
                val scrollY = owner.offsetOf(target)
                pageSlot.indexState.intValue = target
                pageSlot.listener.onIndexChanged(target)
                pageSlot.offsetState.floatValue = scrollY
                pageSlot.page = null
            }
            val dY = targetPos - currentHostPage
            if (dY != 0) CloseableUtils.scrollBy(owner, dY)
            CloseableUtils.pageDataOf(owner).index = targetPos
            CloseableUtils.pageDataOf(owner).currentIndex()
            owner.notifyChanged()
            return
        }

        // currentScroll is truncated to Int. When the owner is active and this value disagrees
        // with the host index, it is replaced by the snapped position of the resolved host page.
        var scrollTarget = BuiltinSerializers.currentScroll(owner).toInt()
        val offTarget = owner.isActive() && scrollTarget != currentHostPage
        val targetResolved = owner.resolveIndex(currentHostPage)
        val target = owner.snapPosition(targetResolved)
        if (offTarget) scrollTarget = target

        // Computed before the claims below, and false while the owner is moving.
        val needsScroll = !owner.isMoving() && currentHostPage != scrollTarget

        owner.claim(scrollTarget)
        owner.claim(currentHostPage)
        owner.setTarget(targetIndex)
        // Only this last claim result feeds idleDrag.
        val claimed = owner.claim(scrollTarget)
        val idleDrag = owner.dragOffset() != 0 &&
            !owner.isMoving() &&
            !owner.isActive() &&
            !claimed

        val shownPage = pageSlot.page

        if (idleDrag && (lane == 0 || owner.pageCount() == lane)) {
            var page = owner.resolveIndex(currentHostPage)
            val endPage = owner.clampIndex(owner.visibleEnd())
            val gap = endPage - page
            // Jump to the end page when more than one page before it
            if (shownPage != null && page < endPage && gap > 1) page = endPage
            // Example: with the resolved page 2 and endPage 5, the gap of 3 moves page to 5 and
            // keeps shownPage. With page 4 and endPage 5, page stays 4 and the slot page is
            // cleared.
            val keepPage = shownPage != null && page == endPage

            val snapTarget = owner.snapPosition(page)
            // The scroll is skipped only when claim(currentHostPage) succeeds and snapTarget
            // already equals the host index.
            if (!owner.claim(currentHostPage) || snapTarget != currentHostPage) {
                val applyOffset = snapTarget - currentHostPage
                if (applyOffset != 0) CloseableUtils.scrollBy(owner, applyOffset)
            }

            if (keepPage) {
                val scrollY = owner.offsetOf(page)
                pageSlot.indexState.intValue = page
                pageSlot.listener.onIndexChanged(page)
                pageSlot.offsetState.floatValue = scrollY
                pageSlot.page = shownPage
            } else {
                val scrollY = owner.offsetOf(page)
                pageSlot.indexState.intValue = page
                pageSlot.listener.onIndexChanged(page)
                pageSlot.offsetState.floatValue = scrollY
                pageSlot.page = null
            }

            // This path stores the snapped position without calling notifyChanged.
            CloseableUtils.pageDataOf(owner).index = snapTarget
            return
        }

        if (!needsScroll && !offTarget) {
            owner.isActive()
        }

        if (needsScroll) {
            CloseableUtils.scrollBy(owner, scrollTarget - currentHostPage)
        }

        // The slot shows the resolved host page, and its snapped position becomes the stored
        // index.
        if (offTarget) {
            val pendingPage = owner.pendingPage
            if (pendingPage != null) {
                val scrollY = owner.offsetOf(targetResolved)
                pageSlot.indexState.intValue = targetResolved
                pageSlot.listener.onIndexChanged(targetResolved)
                pageSlot.offsetState.floatValue = scrollY
                pageSlot.page = pendingPage
            } else {
                val scrollY = owner.offsetOf(targetResolved)
                pageSlot.indexState.intValue = targetResolved
                pageSlot.listener.onIndexChanged(targetResolved)
                pageSlot.offsetState.floatValue = scrollY
                pageSlot.page = null
            }
            CloseableUtils.pageDataOf(owner).index = target
        }

        // Listeners are notified only while the owner is active.
        if (owner.isActive()) {
            owner.notifyChanged()
        }
    }
}
