/*
 * Choreographer frame callback that passes each frame's timestamp and a captured callback to one
 * of five static KRView handlers, picked by kind.
 */
package app.richtext2;

import android.view.Choreographer;

import com.tencent.kuikly.core.render.android.expand.component.KRView;

import kotlin.jvm.functions.Function1;

public final class FrameDispatcher implements Choreographer.FrameCallback {

    public final int kind;
    public final Function1 callback;

    public FrameDispatcher(Function1 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        // Kinds 0 to 3 map to d, a, f and e, and every other value goes to c. The frame time is in
        // nanoseconds, as Choreographer supplies it.
        switch (this.kind) {
            case 0:
                KRView.d(frameTimeNanos, this.callback);
                return;
            case 1:
                KRView.a(frameTimeNanos, this.callback);
                break;
            case 2:
                KRView.f(frameTimeNanos, this.callback);
                break;
            case 3:
                KRView.e(frameTimeNanos, this.callback);
                break;
            default:
                KRView.c(frameTimeNanos, this.callback);
        }
    }
}
