/*
 * Immutable value holding one selection edge: an x position and a vertical span from top to
 * bottom. Equality and hashing are based on these values.
 */
package app.richtext2;

public final class SelectionEdge {
    public final float x;
    public final float top;
    public final float bottom;

    public SelectionEdge(final float x, final float y, final float y2) {
        this.x = x;
        this.top = y;
        this.bottom = y2;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SelectionEdge)) {
            return false;
        }
        SelectionEdge selectionEdge = (SelectionEdge)other;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f. This matches
        // Float.hashCode, so equal edges always hash alike.
        return Float.compare(x, selectionEdge.x) == 0 && Float.compare(top, selectionEdge.top) == 0 && Float.compare(bottom, selectionEdge.bottom) == 0;
    }

    @Override
    public final int hashCode() {
        // Combines each field's float hash as (x * 31 + top) * 31 + bottom. Field order matters,
        // so swapping top and bottom usually changes the hash.
        return Float.hashCode(bottom) + (Float.hashCode(x) * 31 + Float.hashCode(this.top)) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("SelectionEdge(x=");
        sb.append(x);
        sb.append(", top=");
        sb.append(top);
        sb.append(", bottom=");
        sb.append(bottom);
        sb.append(')');

        return sb.toString();
    }
}
