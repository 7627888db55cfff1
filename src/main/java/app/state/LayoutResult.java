/*
 * The result of measuring a layout: its size, alignment lines and a placeChildren step, plus an
 * optional placement hook that defaults to null.
 */
package app.state;

import kotlin.jvm.functions.Function1;
import java.util.Map;

public interface LayoutResult {
    default Function1 getPlacementHook() {
        return null;
    }

    Map getAlignmentLines();

    int getHeight();

    int getWidth();

    void placeChildren();
}
