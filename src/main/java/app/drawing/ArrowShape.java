/*
 * Immutable arrow annotation made of two packed Compose Offset endpoints, a packed Color and a
 * thick flag. Equality is by value, so two arrows with the same endpoints, color and thickness
 * compare equal and hash alike; toString prints the endpoints as a and b.
 */
package app.drawing;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.Color;

import a0.StringConcat;

public final class ArrowShape extends DrawShape {
    /**
     * Start and end are Offsets packed into a long, so they are always compared and printed
     * through Offset's helpers, never as raw numbers.
     */
    public final long start;
    public final long end;
    public final long color;
    public final boolean thick;

    public ArrowShape(long start, long end, long color, boolean thick) {
        this.start = start;
        this.end = end;
        this.color = color;
        this.thick = thick;
    }

    @Override
    public final long getColor() {
        return color;
    }

    @Override
    public final boolean isThick() {
        return thick;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (!(o instanceof ArrowShape)) {
                return false;
            }
            ArrowShape That = (ArrowShape) o;
            // Fields are checked in the order start, end, color, thick, and the first mismatch
            // returns false.
            if (!Offset.equals_impl0(this.start, That.start)) {
                return false;
            }
            if (!Offset.equals_impl0(this.end, That.end)) {
                return false;
            }
            if (!Color.equals_impl0(this.color, That.color)) {
                return false;
            }
            return this.thick == That.thick;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The two endpoint hashes are combined with the usual 31 multiplier and passed with the
        // color to a helper; the thick flag's hash is added to that result, covering the same four
        // fields equals compares.
        int _v = androidx.compose.foundation.text.modifiers.a_2.g(this.color, (Offset.hashCode_impl(this.end) + (Offset.hashCode_impl(this.start) * 31)) * 31, 31);
        return Boolean.hashCode(this.thick) + _v;
    }

    @Override
    public final String toString() {
        String ia = Offset.toString_impl(this.start);
        String ib = Offset.toString_impl(this.end);
        String ic = Color.toString_impl(this.color);
        return StringConcat.builderOf("Arrow(a=", ia, ", b=", ib, ", color=").append(ic).append(", thick=").append(this.thick).append(")")
                .toString();
    }
}
