/*
 * A measurement scope that adds a layout direction and a lookahead flag to Density's unit
 * conversions.
 */
package app.state;

import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

public interface LayoutMeasureScope extends Density {
    LayoutDirection getLayoutDirection();

    boolean isLookingAhead();
}
