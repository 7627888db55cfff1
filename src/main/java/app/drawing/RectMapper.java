/*
 * Function1 that ignores its argument and moves the captured item through
 * DragGestureHandler.adjustItemPosition, using handle index 4, the captured long and bounds, and
 * the drag offsets.
 */
package app.drawing;

import androidx.compose.ui.geometry.Rect;

import zc.Function1;

public final class RectMapper implements Function1 {
    public final MarkItem shape;
    public final long itemId;
    public final Rect bounds;
    public final float offsetX;
    public final float offsetY;

    public RectMapper(MarkItem shape, long itemId, Rect bounds, float offsetX, float offsetY) {
        this.shape = shape;
        this.itemId = itemId;
        this.bounds = bounds;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public final Object invoke(Object obj) {
        // Unlike EllipseMapper, the item is passed unchanged, without a copy carrying a new stroke
        // width.
        return DragGestureHandler.adjustItemPosition(this.offsetX, this.offsetY, 4, this.itemId, this.bounds, this.shape);
    }
}
