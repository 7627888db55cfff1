/*
 * Base for Fill and Stroke; DefaultStroke is a Density of 1 with font scale 1.
 */
package draw;

import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.DensityKt;

public abstract class DrawStyle {
    public static final Density DefaultStroke = DensityKt.Density(1.0f, 1.0f);
}
