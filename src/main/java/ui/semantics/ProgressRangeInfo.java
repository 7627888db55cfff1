/*
 * Describes a progress range for semantics, with the current value fixed at zero and zero steps,
 * so only the range differs between instances.
 */
package ui.semantics;

import kotlin.ranges.ClosedFloatingPointRange;
import kotlin.ranges.RangesKt;

public final class ProgressRangeInfo {
    /**
     * The indeterminate instance uses the single-point range from zero to zero.
     */
    public static final ProgressRangeInfo INDETERMINATE = new ProgressRangeInfo(RangesKt.rangeTo(0.0f, 0.0f));

    public final ClosedFloatingPointRange range;

    public ProgressRangeInfo(ClosedFloatingPointRange range) {
        if (Float.isNaN(0.0f)) {
            throw new IllegalArgumentException("current must not be NaN");
        }
        this.range = range;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProgressRangeInfo)) {
            return false;
        }
        ProgressRangeInfo progressBarRangeInfo = (ProgressRangeInfo) obj;
        return this.range.equals(progressBarRangeInfo.range);
    }

    public final int hashCode() {
        // Float.hashCode(0.0f) is 0, so this reduces to range.hashCode() * 31.
        return (this.range.hashCode() + (Float.hashCode(0.0f) * 31)) * 31;
    }

    public final String toString() {
        // Prints the fixed current value and step count next to the stored range.
        return "ProgressBarRangeInfo(current=0.0, range=" + this.range + ", steps=0)";
    }
}
