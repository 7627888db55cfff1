/*
 * Holds a context, the device's scaled touch slop in pixels from ViewConfiguration, and last x,
 * last y and pointer id fields that start at zero.
 */
package app.wrapper;

import android.content.Context;
import android.view.ViewConfiguration;

public final class TouchSlopHelper {
    public final Context context;
    public int touchSlop;
    public int lastX;
    public int lastY;
    public int pointerId;

    public TouchSlopHelper(Context context) {
        this.context = context;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
}
