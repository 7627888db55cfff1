/*
 * Holds the default markup color, built once at class load from a fixed packed ARGB long.
 */
package app.drawing;

import androidx.compose.ui.graphics.ColorKt;

public abstract class ShapeColors {
    public static final long DEFAULT_COLOR = ColorKt.Color(4279505940L);

    public static long getDefaultColor() {
        return DEFAULT_COLOR;
    }
}
