package focus;

import androidx.compose.ui.node.DelegatableNode;

/**
 * Decorated element that observes changes to its internal Focus state.
 */
public interface FocusStateObserver extends DelegatableNode {
    /**
     * Called whenever this node's focus state changes, with the new state.
     */
    void onFocusStateChanged(androidx.compose.ui.focus.FocusState state);
}
