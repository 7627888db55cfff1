/*
 * Contract for a node that is given focus properties to adjust.
 */
package focus;

import androidx.compose.ui.node.DelegatableNode;

public interface FocusPropertiesListener extends DelegatableNode {
    void onFocusProperties(FocusPropertiesModifier focusProperties);
}
