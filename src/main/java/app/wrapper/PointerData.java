/*
 * Pairs a fixed pointer id with a mutable float offset, and both fields take part in equality,
 * hashing and text.
 */
package app.wrapper;

public final class PointerData {
    public final int pointerId;
    /**
     * Because offset feeds equals and hashCode, changing it while the object is a key in a
     * hash-based collection makes that entry unreachable.
     */
    public float offset;

    public PointerData(int pointerId, float initialOffset) {
        this.pointerId = pointerId;
        this.offset = initialOffset;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PointerData)) {
            return false;
        }
        PointerData other = (PointerData) obj;
        if (this.pointerId != other.pointerId) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
        return Float.compare(this.offset, other.offset) == 0;
    }

    @Override
    public final int hashCode() {
        // Pointer id 2 with offset 0f hashes to 0 + 2 * 31 = 62.
        return Float.hashCode(this.offset) + (Integer.hashCode(this.pointerId) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("PointerData(pointerId=");
        sb.append(this.pointerId);
        sb.append(", offset=");
        sb.append(this.offset);
        sb.append(')');
        return sb.toString();
    }
}
