package focus;

import androidx.compose.ui.node.DelegatableNode;

/** Marker for nodes registered with a {@link FocusRequester2}. */
public interface FocusTarget extends DelegatableNode {
}
