/*
 * Drawing interface over a Compose Density. Its static helpers fill in defaulted arguments from a
 * bit mask before calling the abstract draw methods. Default methods read the size and the center
 * from the draw context's target.
 */
package draw;

import app.watermark.AppUtils;
import drawing.DrawContext;
import geometry.EventArgs;
import geometry.OffsetCalc;
import graphics.path.PathBuilder;
import androidx.compose.ui.unit.Density;

public interface DrawScope extends Density {
    static void drawCircle(DrawScope drawScope, long color, float radius, long center, Stroke stroke, int i) {
        // Bit 16 of i replaces the given stroke with Fill.INSTANCE, and other bits are ignored
        // here.
        drawScope.drawCircle(color, radius, center, (i & 16) != 0 ? Fill.INSTANCE : stroke);
    }

    static void drawRect(DrawScope drawScope, long color, long topLeft, long size, long blend, DrawStyle style, int i) {
        if ((i & 2) != 0) {
            // Bit 2 of i resets topLeft to EventArgs.ZERO, while size, blend and style pass
            // through unchanged.
            topLeft = EventArgs.ZERO;
        }
        drawScope.drawRect(color, topLeft, size, blend, style);
    }

    static void drawImage(DrawScope drawScope, PathBuilder image, long topLeft, Stroke stroke, int i) {
        // Bit 8 of i swaps the stroke for Fill.INSTANCE.
        drawScope.drawImage(image, topLeft, (i & 8) != 0 ? Fill.INSTANCE : stroke);
    }

    default long getSize() {
        // The context's target must be a DrawTarget, or the cast throws ClassCastException.
        return ((DrawTarget) getDrawContext().target).params.size;
    }

    default long getCenter() {
        long size = ((DrawTarget) getDrawContext().target).params.size;
        float halfWidth = OffsetCalc.width(size) / 2.0f;
        float halfHeight = OffsetCalc.height(size) / 2.0f;
        // Halves width and height and packs them into one long, so a 200 by 100 size gives a
        // center of (100, 50).
        long center = AppUtils.packFloats(halfWidth, halfHeight);

        int unused = EventArgs.STABILITY;

        return center;
    }

    void drawRect(long color, long topLeft, long size, long blend, DrawStyle style);

    DrawContext getDrawContext();

    void drawImage(PathBuilder image, long topLeft, DrawStyle style);

    void drawCircle(long color, float radius, long center, DrawStyle style);

    void drawLine(long color, long p1, long p2, float strokeWidth);

    void drawArc(long color, float startAngle, float sweepAngle, long topLeft, long size, DrawStyle style);
}
