package app.state;

import unit.Density2;
import unit.LayoutDirection;

public interface LayoutMeasureScope extends Density2 {
    LayoutDirection getLayoutDirection();

    /**
     * Reports whether this measure pass is a lookahead.
     */
    boolean isLookingAhead();
}
