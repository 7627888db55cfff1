/*
 * Single hook that decides from a MotionEvent whether the touch gets intercepted.
 */
package app.wrapper;

import android.view.MotionEvent;

public interface TouchInterceptor {
    boolean intercept(MotionEvent ev);
}
