/*
 * General form of RectMapper: a Function1 that ignores its argument and forwards the captured
 * offsets, handle index, long id, bounds and item to DragGestureHandler.adjustItemPosition.
 */
package app.drawing;

import androidx.compose.ui.geometry.Rect;

import zc.Function1;

public final class ShapeMapper implements Function1 {
    public final MarkItem shape;
    public final int handleIndex;
    public final long itemId;
    public final Rect bounds;
    public final float offsetX;
    public final float offsetY;

    /**
     * Constructor parameters follow adjustItemPosition's argument order, not the field order.
     */
    public ShapeMapper(float offsetX, float offsetY, int handleIndex, long itemId, Rect bounds, MarkItem shape) {
        this.shape = shape;
        this.handleIndex = handleIndex;
        this.itemId = itemId;
        this.bounds = bounds;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public final Object invoke(Object obj) {
        return DragGestureHandler.adjustItemPosition(this.offsetX, this.offsetY, this.handleIndex, this.itemId, this.bounds, this.shape);
    }
}
