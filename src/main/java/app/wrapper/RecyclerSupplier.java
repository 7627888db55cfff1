/*
 * Adapts a KRRecyclerView to a no-argument action that forwards to one of three static
 * KRRecyclerView methods, picked by variant.
 */
package app.wrapper;

import com.tencent.kuikly.core.render.android.expand.component.list.KRRecyclerView;

import functions.ClickAction;

public final class RecyclerSupplier implements ClickAction {
    public final int variant;
    public final KRRecyclerView view;

    public RecyclerSupplier(KRRecyclerView view, int i) {
        this.variant = i;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        // Variant 0 calls m and 1 calls r; any other value, including a negative one, falls
        // through to q.
        switch (this.variant) {
            case 0:
                return KRRecyclerView.m(this.view);
            case 1:
                return KRRecyclerView.r(this.view);
            default:
                return KRRecyclerView.q(this.view);
        }
    }
}
