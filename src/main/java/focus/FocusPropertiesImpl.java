/*
 * Mutable record of focus properties: a canFocus flag, a requester for each navigation direction
 * plus enter and exit, a layout direction, and a bound scope callback.
 */
package focus;


import kotlin.jvm.functions.Function1;

import androidx.compose.ui.unit.LayoutDirection;

public final class FocusPropertiesImpl implements FocusPropertiesModifier {
    /**
     * Starts false, so a fresh instance cannot take focus until this is set.
     */
    public boolean canFocus;
    /**
     * All requester fields start null, and nothing in this class fills them.
     */
    public FocusRequester previous;
    public FocusRequester next;
    public FocusRequester up;
    public FocusRequester down;
    public FocusRequester left;
    public FocusRequester right;
    public FocusRequester enter;
    public FocusRequester exit;
    public LayoutDirection layoutDirection;

    public Function1 scopeCallback;

    @Override
    public final void bindScope(Function1 scopeCallback) {
        // Each call replaces any callback bound earlier.
        this.scopeCallback = scopeCallback;
    }

    @Override
    public final boolean getCanFocus() {
        return this.canFocus;
    }

    @Override
    public final void setCanFocus(boolean canFocus) {
        this.canFocus = canFocus;
    }
}
