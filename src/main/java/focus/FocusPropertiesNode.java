/*
 * Node that passes focus properties to its owner's block; owner must be set before any call.
 */
package focus;

import graphics.path.NodeLink;

public final class FocusPropertiesNode extends NodeLink implements FocusPropertiesListener {

    public LayoutModifierNode owner;

    @Override
    public final void onFocusProperties(FocusPropertiesModifier focusProperties) {
        owner.block.invoke(focusProperties);
    }
}
