package focus;

import app.core.ModifierNode;

/** Marker for nodes registered with a {@link FocusRequester2}. */
public interface FocusTarget extends ModifierNode {
}
