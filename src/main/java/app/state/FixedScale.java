/*
 * A scale combiner whose factor is fixed at 1 on both axes, with equality, hash and string forms
 * built on that constant.
 */
package app.state;

import androidx.compose.ui.util.InlineClassHelperKt;

public final class FixedScale implements ScaleCombiner {
    @Override
    public final long computeScaleFactor(long srcSize, long dstSize) {
        // Both size arguments are ignored, and the result is always 1.0 on both axes packed into
        // one long.
        long scale = InlineClassHelperKt.packFloats(1.0f, 1.0f);
        int unspecifiedFlag = UnsetSizes.unspecifiedFlag;
        return scale;
    }

    @Override
    public final boolean equals(Object other) {
        // Every FixedScale compares equal to every other, because the scale value is the same
        // constant.
        return this == other || ((other instanceof FixedScale) && Float.compare(1.0f, 1.0f) == 0);
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(1.0f);
    }

    @Override
    public final String toString() {
        return "FixedScale(value=1.0)";
    }
}
