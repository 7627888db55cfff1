/*
 * Runnable that, when run, makes one of two static KRAPNGView calls on a captured view, chosen by
 * kind.
 */
package app.richtext2;

import com.tencent.kuikly.core.render.android.expand.component.KRAPNGView;

public final class APNGRunnable implements Runnable {

    public final int kind;
    public final KRAPNGView view;

    public APNGRunnable(KRAPNGView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        // Kind 0 calls KRAPNGView.k. Every other value, not just 1, falls through to KRAPNGView.l.
        switch (this.kind) {
            case 0:
                KRAPNGView.k(this.view);
                return;
            default:
                KRAPNGView.l(this.view);
        }
    }
}
