/*
 * Function0 that, when invoked, returns the result of one of two static KRAPNGView calls on the
 * captured view.
 */
package app.richtext2;

import kotlin.jvm.functions.Function0;

import com.tencent.kuikly.core.render.android.expand.component.KRAPNGView;

public final class APNGSupplier implements Function0 {

    public final int kind;
    public final KRAPNGView view;

    public APNGSupplier(KRAPNGView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        // Kind 0 returns KRAPNGView.i and any other kind returns KRAPNGView.g, so an unexpected
        // kind still makes a call.
        switch (this.kind) {
            case 0:
                return KRAPNGView.i(this.view);
            default:
                return KRAPNGView.g(this.view);
        }
    }
}
