/*
 * Adapts a KRRecyclerView to a one-argument function that calls one of two static KRRecyclerView
 * methods, chosen by the variant fixed at construction.
 */
package app.wrapper;

import com.tencent.kuikly.core.render.android.expand.component.list.KRRecyclerView;

import functions.Function1;

public final class RecyclerCallback implements Function1 {
    public final int variant;
    public final KRRecyclerView view;

    public RecyclerCallback(KRRecyclerView layoutManager, int orientation) {
        this.variant = orientation;
        this.view = layoutManager;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (this.variant) {
            case 0:
                // The argument must be an Integer; variant 0 goes to o and every other value goes
                // to n.
                return KRRecyclerView.o(this.view, ((Integer) p0).intValue());
            default:
                return KRRecyclerView.n(this.view, ((Integer) p0).intValue());
        }
    }
}
