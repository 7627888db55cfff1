/*
 * A placeable whose size is set once at construction from a width and height packed into one long.
 * On place, kind 0 routes to reserveLayout and any other value to releaseLayout. Both method
 * bodies are empty, so placing changes nothing.
 */
package app.state;

import app.watermark.AppUtils;
import functions.Function1;
import unit.IntSizeHolder;

public final class PlaceableResult extends MeasuredPlaceable {
    public final int kind;

    @Override
    public final void place(long globalPosition, float zIndex, Function1 layerBlock) {
        // The position, z-index and layer block are passed unchanged to whichever method kind
        // selects.
        switch (this.kind) {
            case 0:
                reserveLayout(globalPosition, zIndex, layerBlock);
                return;
            default:
                releaseLayout(globalPosition, zIndex, layerBlock);
                return;
        }
    }

    private final void reserveLayout(long globalPosition, float zIndex, Function1 layerBlock) {
    }

    private final void releaseLayout(long globalPosition, float zIndex, Function1 layerBlock) {
    }

    /**
     * Both kinds store the size the same way. For example, width 20 and height 10 are packed by
     * AppUtils.packInts into one long, which setMeasuredSize records.
     */
    public PlaceableResult(int width, int height, int i) {
        this.kind = i;
        switch (i) {
            case 1:
                long size = AppUtils.packInts(width, height);
                int zero = IntSizeHolder.ZERO;
                setMeasuredSize(size);
                return;
            default:
                long size2 = AppUtils.packInts(width, height);
                int zero2 = IntSizeHolder.ZERO;
                setMeasuredSize(size2);
                return;
        }
    }
}
