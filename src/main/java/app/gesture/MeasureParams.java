/*
 * Immutable count, spacing and size triple with value-based equals and hashCode, and a
 * space-separated toString.
 */
package app.gesture;

public final class MeasureParams {
    public final int count;
    public final float size;
    public final float spacing;

    /**
     * Arguments come in the order spacing, size, count, unlike the field order; for example, new
     * MeasureParams(4f, 10f, 3) gives count 3, spacing 4.0 and size 10.0.
     */
    public MeasureParams(float f, float f2, int i) {
        this.count = i;
        this.spacing = f;
        this.size = f2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MeasureParams)) {
            return false;
        }
        MeasureParams measureParams = (MeasureParams) obj;
        // The floats use Float.compare, so NaN matches NaN and 0.0 differs from -0.0.
        return this.count == measureParams.count && Float.compare(this.spacing, measureParams.spacing) == 0 && Float.compare(this.size, measureParams.size) == 0;
    }

    @Override
    public final int hashCode() {
        // Combines count, then spacing, then size with factor 31, so the same values in swapped
        // roles usually hash differently.
        return Float.hashCode(this.size) + (Integer.hashCode(this.count) * 31 + Float.hashCode(this.spacing)) * 31;
    }

    @Override
    public final String toString() {
        // Output starts with a space, then count, spacing and size separated by spaces, then " 0".
        StringBuilder sb = new StringBuilder(" ");
        sb.append(this.count);
        sb.append(' ');
        sb.append(this.spacing);
        sb.append(' ');
        // With count 3, spacing 4.0 and size 10.0, the result is " 3 4.0 10.0 0".
        return sb.append(this.size).append(" 0").toString();
    }
}
