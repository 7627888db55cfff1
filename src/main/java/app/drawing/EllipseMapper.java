/*
 * Function1 that ignores its argument and returns DragGestureHandler.adjustItemPosition applied to
 * a copy of the captured item carrying the new stroke width, anchored at the center of the
 * captured RectF and limited by the captured bounds.
 */
package app.drawing;

import android.graphics.RectF;

import androidx.compose.ui.geometry.OffsetKt;
import androidx.compose.ui.geometry.Rect;

import zc.Function1;

public final class EllipseMapper implements Function1 {
    public final MarkItem shape;
    public final float strokeWidth;
    public final RectF rect;
    public final Rect bounds;
    public final float offsetX;
    public final float offsetY;

    public EllipseMapper(MarkItem shape, float strokeWidth, RectF rect, Rect bounds, float offsetX, float offsetY) {
        this.shape = shape;
        this.strokeWidth = strokeWidth;
        this.rect = rect;
        this.bounds = bounds;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public final Object invoke(Object obj) {
        MarkItem item = MarkItem.copy(this.shape, 0L, null, 0L, this.strokeWidth, 47);
        RectF rectF = this.rect;
        // The anchor is the rect's center packed as an Offset: a rect from (10, 20) to (30, 60)
        // gives (20, 40), passed with handle index 4 in the slot where RectMapper passes its own
        // long.
        long center = OffsetKt.Offset(rectF.centerX(), rectF.centerY());
        Rect rect = this.bounds;
        return DragGestureHandler.adjustItemPosition(this.offsetX, this.offsetY, 4, center, rect, item);
    }
}
