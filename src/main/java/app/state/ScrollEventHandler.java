/*
 * Handles scroller-view callbacks by copying the reported offset into a ScrollState. After
 * clamping the params to the viewport size, it reads Y or X according to the vertical flag. The
 * kind chosen at construction picks the event: 0 for scroll end, 1 for drag end and any other
 * value for each scroll step, as ScrollEventRegistrar wires them. When the placeable is a
 * PagerTarget, its index, drag and ready flags are updated too. Scroll steps also feed offset
 * deltas back to the placeable, bounded by the state's limit, except while a pending target is
 * set.
 */
package app.state;

import app.gesture.ScrollParams;
import app.gesture.ScrollerView;
import app.gesture2.Placeable;
import app.pager.PagerTarget;
import functions.Function1;
import lang.Unit;
import scrolling.ApiCalls;
import scrolling.CloseableUtils;
import scrollstate.ScrollState;
import unit.Density;

public final class ScrollEventHandler implements Function1 {
    public final int kind;
    public final ScrollState scrollState;
    /**
     * True reads offsetY from the clamped params, and false reads offsetX.
     */
    public final boolean vertical;
    public final Placeable placeable;

    public ScrollEventHandler(ScrollState scrollState, boolean z, Placeable placeable, int i) {
        this.kind = i;
        this.scrollState = scrollState;
        this.vertical = z;
        this.placeable = placeable;
    }

    @Override
    public final Object invoke(Object obj) {
        ScrollParams params = (ScrollParams) obj;
        switch (this.kind) {
            case 0: {
                ScrollState scrollState = this.scrollState;
                // Clamping happens before any offset is read, so the stored offset is always the
                // clamped one.
                ScrollParams adjusted = ApiCalls.clampParams(params, scrollState.getViewportSize());
                // The float offset is truncated toward zero, so 123.9 becomes 123.
                int i = (int) (this.vertical ? adjusted.offsetY : adjusted.offsetX);
                scrollState.setOffset(i);
                Placeable placeable = this.placeable;
                boolean z = placeable instanceof PagerTarget;
                PagerTarget committed = null;
                // Only a PagerTarget placeable gets its current index set to the new offset.
                PagerTarget pagerTarget = z ? (PagerTarget) placeable : null;
                if (pagerTarget != null) {
                    pagerTarget.setCurrentIndex(i);
                }
                // The pager index is set before applyScroll runs, and the commit comes after it.
                CloseableUtils.applyScroll(placeable, adjusted);
                if (z) {
                    committed = (PagerTarget) placeable;
                }
                if (committed != null) {
                    PagerTarget.commit(committed);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                ScrollState scrollState = this.scrollState;
                ScrollParams adjusted2 = ApiCalls.clampParams(params, scrollState.getViewportSize());
                // On drag end, the offset is stored first and the dragging state is then refreshed
                // from the scroller view. The dragging state is false when no view is attached.
                scrollState.setOffset((int) (this.vertical ? adjusted2.offsetY : adjusted2.offsetX));
                ScrollerView scrollerView = scrollState.scrollerView;
                boolean dragging = scrollerView != null ? scrollerView.dragging : false;
                scrollState.draggingState.setValue(Boolean.valueOf(dragging));
                Placeable placeable5 = this.placeable;
                PagerTarget pagerTarget2 = placeable5 instanceof PagerTarget ? (PagerTarget) placeable5 : null;
                if (pagerTarget2 != null) {
                    // Clearing dragged lets the scroll branch treat the next drag as new and
                    // consider startScroll again.
                    pagerTarget2.dragged = false;
                }
                return Unit.INSTANCE;
            }
            default: {
                ScrollState scrollState = this.scrollState;
                ScrollParams adjusted3 = ApiCalls.clampParams(params, scrollState.getViewportSize());
                int i2 = (int) (this.vertical ? adjusted3.offsetY : adjusted3.offsetX);
                ScrollerView scrollerView = scrollState.scrollerView;
                boolean dragging = scrollerView != null ? scrollerView.dragging : false;
                scrollState.draggingState.setValue(Boolean.valueOf(dragging));
                Placeable placeable7 = this.placeable;
                boolean z2 = placeable7 instanceof PagerTarget;
                Float limit = null;
                PagerTarget pagerTarget3 = z2 ? (PagerTarget) placeable7 : null;
                // Pager bookkeeping runs only while the pager is being dragged, scrolling or
                // animating.
                if (pagerTarget3 != null && (((Boolean) CloseableUtils.getState(pagerTarget3).draggingState.getValue()).booleanValue() || pagerTarget3.isScrolling() || pagerTarget3.isAnimating())) {
                    // While the pager animates, its index state is left alone. Otherwise the index
                    // state is synced to the pager's current index.
                    if (!pagerTarget3.isAnimating()) {
                        int index = pagerTarget3.currentIndex();
                        pagerTarget3.indexState.setIntValue(index);
                    }
                    // dragged records that this drag has already been seen, so only the first
                    // scroll event of each drag can call startScroll.
                    if (((Boolean) CloseableUtils.getState(pagerTarget3).draggingState.getValue()).booleanValue() && !pagerTarget3.dragged) {
                        pagerTarget3.dragged = true;
                        if (pagerTarget3.isScrolling()) {
                            pagerTarget3.startScroll();
                        }
                    }
                    pagerTarget3.setReady(true);
                }
                scrollState.clearPending();
                scrollState.setOffset(i2);
                PagerTarget pagerTarget4 = z2 ? (PagerTarget) placeable7 : null;
                if (pagerTarget4 != null) {
                    pagerTarget4.setCurrentIndex(i2);
                }
                // A non-null pendingDensity holds a target position packed as two ints: x in the
                // high 32 bits and y in the low 32. While it is set, no delta is dispatched.
                Density density = scrollState.pendingDensity;
                if (density != null) {
                    long j = density.packedValue;
                    // For example, an 800 viewport gives a threshold of 400, so a target at (0,
                    // 1000) is cleared once offsetX is within 400 of 0 and offsetY is at least
                    // 600.
                    double threshold = scrollState.getViewportSize() * 0.5;
                    // The pending target is reached once both axes are within half a viewport of it.
                    if (Math.abs((int) (j >> 32) - adjusted3.offsetX) <= threshold
                            && Math.abs((int) (j & 4294967295L) - adjusted3.offsetY) <= threshold) {
                        scrollState.pendingDensity = null;
                    }
                } else {
                    // The delta is taken against scrollState.offset, which this branch itself
                    // advances below. A delta that truncates to 0 dispatches nothing.
                    float offsetDelta = i2 - scrollState.offset;
                    if (((int) offsetDelta) != 0) {
                        ApiCalls.prepareScroll(placeable7);
                        Integer num = scrollState.limit;
                        if (num != null) {
                            // limit is the room left before the end: total minus visible size
                            // minus offset, e.g. 1000 − 400 − 500 = 100. It stays null when the
                            // state has no total.
                            limit = num.intValue() - scrollState.getVisibleSize() - scrollState.offset;
                        }
                        // A negative offset is skipped only when the placeable is already at its
                        // end.
                        if (i2 >= 0 || !CloseableUtils.isAtEnd(placeable7)) {
                            if (limit != null && offsetDelta > limit.floatValue()) {
                                // With no room left (a limit of 0 or less), only the offset is
                                // synced and no delta is dispatched.
                                if (((int) limit.floatValue()) <= 0) {
                                    ApiCalls.syncScrollOffset(placeable7, i2);
                                } else {
                                    float offset = scrollState.offset;
                                    // Here the offset advances by at most the remaining room, yet
                                    // the full delta is still dispatched. For example, a delta of
                                    // 150 with a limit of 100 adds 100 to the offset but
                                    // dispatches 150.
                                    scrollState.offset = Math.min(offsetDelta, limit.floatValue()) + offset;
                                    CloseableUtils.dispatchScrollDelta(placeable7, offsetDelta);
                                    ApiCalls.syncScrollOffset(placeable7, i2);
                                }
                            } else {
                                // With no limit, or a delta within it, the offset moves by the
                                // full delta but never below 0. For example, offset 30 with delta
                                // −50 becomes 0.
                                scrollState.offset = Math.max(0.0f, scrollState.offset + offsetDelta);
                                CloseableUtils.dispatchScrollDelta(placeable7, offsetDelta);
                                ApiCalls.syncScrollOffset(placeable7, i2);
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
