package focus;

import androidx.compose.ui.node.DelegatableNode;

/** Marker for nodes registered with a {@link FocusRequester}. */
public interface FocusTarget extends DelegatableNode {
}
