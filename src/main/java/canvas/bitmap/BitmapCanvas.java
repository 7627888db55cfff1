/*
 * Wraps a Bitmap in an Android Canvas so that drawing calls on this canvas write into that
 * bitmap's pixels.
 */
package canvas.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class BitmapCanvas extends Canvas {
  public BitmapCanvas(Bitmap bitmap) {
    super(bitmap);
  }
}
