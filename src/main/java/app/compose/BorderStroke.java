/*
 * Immutable value that pairs a float width with a Compose Brush, and bases its equality, hash code
 * and text form on both fields.
 */
package app.compose;

public final class BorderStroke {
    public final float width;
    public final androidx.compose.ui.graphics.Brush brush;

    public BorderStroke(float width, androidx.compose.ui.graphics.Brush brush) {
        this.width = width;
        this.brush = brush;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof BorderStroke) {
                BorderStroke borderStroke = (BorderStroke) obj;
                // Float.compare counts NaN as equal to itself and 0.0f as different from -0.0f,
                // which == does not.
                if (Float.compare(this.width, borderStroke.width) == 0 && this.brush.equals(borderStroke.brush)) {
                    return true;
                }
                return false;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Multiplying the width hash by 31 makes swapped contributions hash differently.
        return this.brush.hashCode() + (Float.hashCode(this.width) * 31);
    }

    @Override
    public final String toString() {
        // The width prints as a float followed by ".dp", so a width of 2 gives "2.0.dp".
        return "BorderStroke(width=" + (this.width + ".dp") + ", brush=" + this.brush + ')';
    }
}
