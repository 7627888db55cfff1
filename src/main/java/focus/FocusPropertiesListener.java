package focus;

import app.core.ModifierNode;

public interface FocusPropertiesListener extends ModifierNode {
    /**
     * Lets the node read or change the given focus properties.
     */
    void onFocusProperties(FocusPropertiesModifier focusProperties);
}
