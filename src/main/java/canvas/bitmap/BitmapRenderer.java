/*
 * Contract for drawing a bitmap onto a canvas, producing a bitmap scaled by a float factor, and
 * releasing the renderer.
 */
package canvas.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public interface BitmapRenderer {
  void draw(Canvas canvas, Bitmap bitmap);

  Bitmap scale(Bitmap bitmap, float f);

  void destroy();
}
