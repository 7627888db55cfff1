/*
 * Immutable pixel insets for the four edges, with one shared all-zero instance; equality, hash and
 * text form cover all four sides.
 */
package ui.layout;


public final class InsetsPx {
    /**
     * Shared value for no inset on any side, so callers can reuse it or compare against it instead
     * of allocating a new one.
     */
    public static final InsetsPx ZERO = new InsetsPx(0, 0, 0, 0);

    public final int bottom;
    public final int left;
    public final int right;
    public final int top;

    /**
     * Arguments run left, top, right, bottom, while the fields are declared in a different order,
     * so follow this parameter order when building insets.
     */
    public InsetsPx(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InsetsPx)) {
            return false;
        }
        InsetsPx insetsPx = (InsetsPx) obj;
        if (this.left != insetsPx.left) {
            return false;
        }
        if (this.top != insetsPx.top) {
            return false;
        }
        if (this.right != insetsPx.right) {
            return false;
        }
        return this.bottom == insetsPx.bottom;
    }

    public final int hashCode() {
        // Folds the sides in the order left, top, right, bottom with multiplier 31; insets (1, 2,
        // 3, 4) give ((1 * 31 + 2) * 31 + 3) * 31 + 4 = 31810.
        return Integer.hashCode(this.bottom) + ((Integer.hashCode(this.left) * 31 + Integer.hashCode(this.top)) * 31 + Integer.hashCode(this.right)) * 31;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("InsetsPx(left=");
        sb.append(this.left);
        sb.append(", top=");
        sb.append(this.top);
        sb.append(", right=");
        sb.append(this.right);
        sb.append(", bottom=");
        return sb.append(this.bottom).append(')').toString();
    }
}
