/*
 * Key listener that dismisses the captured LayoutNodeWrapper when back is pressed while it is
 * showing, and consumes only that event.
 */
package app.richtext2;

import android.view.KeyEvent;
import android.view.View;

public final class BackKeyListener implements View.OnKeyListener {

    public final LayoutNodeWrapper host;

    public BackKeyListener(LayoutNodeWrapper host) {
        this.host = host;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // ACTION_DOWN of KEYCODE_BACK
        if (keyEvent.getAction() == 0 && keyCode == 4) {
            LayoutNodeWrapper host = this.host;
            boolean showing = host.isShowing;
            // Returning true consumes the back press only when something was dismissed. Otherwise
            // false lets the key reach other handlers.
            if (showing) {
                host.dismiss();
                return true;
            }
        }
        return false;
    }
}
