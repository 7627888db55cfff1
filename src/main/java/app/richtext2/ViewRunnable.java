/*
 * Runnable that does one of three things to a LayoutNodeWrapper: dismiss it, detach its focus
 * view, or re-run a posted selection update.
 */
package app.richtext2;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class ViewRunnable implements Runnable {

    public final int kind;

    public final LayoutNodeWrapper host;

    public ViewRunnable(LayoutNodeWrapper host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.host.dismiss();
                return;
            case 1:
                // The focus listener is removed before focus is cleared, so clearFocus does not
                // call it back. The view is removed only when its parent is a ViewGroup.
                LayoutNodeWrapper host = this.host;
                ((View)host.getFocusView()).setOnFocusChangeListener(null);
                ((View)host.getFocusView()).clearFocus();
                ViewParent parent = host.getFocusView().getParent();
                if (!(parent instanceof ViewGroup)) {
                    parent = null;
                }
                if (parent != null) {
                    ((ViewGroup)parent).removeView((View)host.getFocusView());
                }
                return;
            default:
                LayoutNodeWrapper host2 = this.host;
                // The posted flag is cleared before the showing check, so it resets even when no
                // update runs.
                host2.isUpdatePosted = false;
                if (host2.isShowing) {
                    // Each edge is passed at its vertical midpoint, so a start edge from top 10 to
                    // bottom 30 is passed as y 20.
                    host2.updateSelection(host2.startX, (host2.startTop + host2.startBottom) / 2.0F, host2.endX, (host2.endTop + host2.endBottom) / 2.0F);
                }
        }
    }
}
