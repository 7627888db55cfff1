/*
 * Function2 that captures an x/y offset and, given a Paint and a Canvas, passes both with the
 * offsets to one of three static KRCanvasView calls and returns that call's result.
 */
package app.richtext2;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tencent.kuikly.core.render.android.expand.component.KRCanvasView;

import kotlin.jvm.functions.Function2;

public final class CanvasDrawer implements Function2 {

    public final int kind;
    public final float offsetX;
    public final float offsetY;

    public CanvasDrawer(float offsetX, float offsetY, int kind) {
        this.kind = kind;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        float offsetX = this.offsetX;
        float offsetY = this.offsetY;
        // Argument order is fixed: the first must be a Paint and the second a Canvas, or these
        // casts throw ClassCastException.
        Paint paint = (Paint) o1;
        Canvas canvas = (Canvas) o2;
        // Kind 0 picks g, kind 1 picks b, and any other value picks d.
        switch (this.kind) {
            case 0:
                return KRCanvasView.g(offsetX, offsetY, paint, canvas);
            case 1:
                return KRCanvasView.b(offsetX, offsetY, paint, canvas);
            default:
                return KRCanvasView.d(offsetX, offsetY, paint, canvas);
        }
    }
}
