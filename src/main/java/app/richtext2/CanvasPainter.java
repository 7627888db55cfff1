/*
 * Callback contract for drawing onto a Canvas with a supplied Paint.
 */
package app.richtext2;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface CanvasPainter {
    void draw(Paint paint, Canvas c);
}
