/*
 * The result of a subcomposition, which must be disposed. The attach and layout hooks default to
 * doing nothing, and the count defaults to zero placeables.
 */
package app.state;

import app.bitmap.lru.SlotVisitor;

public interface SubcomposeResult {
    default void onPlaceableAttached(SlotVisitor visitor) {
    }

    default void onPlaceableLayout(int index, long constraints) {
    }

    default int getPlaceablesCount() {
        return 0;
    }

    void dispose();
}
