package focus;

import app.core.ModifierNode;

/**
 * Decorated element that observes changes to its internal Focus state.
 */
public interface FocusStateObserver extends ModifierNode {
    /**
     * Called whenever this node's focus state changes, with the new state.
     */
    void onFocusStateChanged(SubscriptionApi state);
}
