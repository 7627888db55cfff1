/*
 * Stroke style with a width, a cap code and a join code, where the constructor derives cap and
 * join from bits of its second argument. The miter is fixed at 4.0 in hashing and text.
 */
package draw;

public final class Stroke extends DrawStyle {
    public final float width;
    public final int cap;
    public final int join;

    public Stroke(int cap, int join, float width) {
        // Bit 4 of the second argument forces cap 0, and a clear bit 8 sets join to 1, else 0, so
        // Stroke(1, 8, 2f) gives cap Round and join Miter.
        cap = (join & 4) != 0 ? 0 : cap;
        join = (join & 8) == 0 ? 1 : 0;
        float miter = width;
        int j = cap;
        int k = join;

        this.width = miter;
        this.cap = j;
        this.join = k;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Stroke)) {
            return false;
        }
        // Widths compare with ==, so a Stroke with a NaN width never equals a different Stroke
        // instance.
        return this.width == ((Stroke) other).width && this.cap == ((Stroke) other).cap && this.join == ((Stroke) other).join;
    }

    @Override
    public final int hashCode() {
        int base = (Float.hashCode(width) * 31 + Float.hashCode(4.0f)) * 31;
        int withCap = (base + Integer.hashCode(cap)) * 31;
        return Integer.hashCode(join) + withCap;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Stroke(width=");
        sb.append(width);
        sb.append(", miter=4.0, cap=");

        int i = cap;
        // Codes 0 to 2 map to names, and any other code prints Unknown.
        sb.append((Object) (i == 0 ? "Butt" : i == 1 ? "Round" : i == 2 ? "Square" : "Unknown"));
        sb.append(", join=");

        int i2 = join;
        sb.append((Object) (i2 == 0 ? "Miter" : i2 == 1 ? "Round" : i2 == 2 ? "Bevel" : "Unknown"));
        sb.append(')');
        return sb.toString();
    }
}
