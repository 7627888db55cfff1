/*
 * Reports a measured width and a layout direction from one of two target types, picked by kind.
 * Kind 0 reads both from a LookaheadPlaceable. Any other kind reads from an OwnerWrapper: the
 * width comes from its root ComposeNode's measure delegate, and the direction from its
 * OwnerState's layout-direction state.
 */
package app.state;

import app.core.ComposeNode;
import app.core.LookaheadPlaceable;
import app.core.OwnerState;
import owner.OwnerWrapper;
import unit.LayoutDirection;

public final class LayoutInfoProvider extends NodeMeasureResult {
    public final int kind;
    public final Object target;

    /**
     * kind must match the runtime type of obj, or the first getter call fails with
     * ClassCastException.
     */
    public LayoutInfoProvider(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final int getMeasuredWidth() {
        switch (this.kind) {
            case 0:
                LookaheadPlaceable lookaheadPlaceable = (LookaheadPlaceable) this.target;
                return lookaheadPlaceable.getMeasuredWidth();
            default:
                OwnerWrapper ownerWrapper = (OwnerWrapper) this.target;
                // The width is the one the root node's measure pass recorded, not a value held by
                // the wrapper itself.
                return ((ComposeNode) ownerWrapper.root).layoutDelegate.measureDelegate.width;
        }
    }

    @Override
    public final LayoutDirection getLayoutDirection() {
        switch (this.kind) {
            case 0:
                LookaheadPlaceable lookaheadPlaceable = (LookaheadPlaceable) this.target;
                return lookaheadPlaceable.getLayoutDirection();
            default:
                OwnerWrapper ownerWrapper = (OwnerWrapper) this.target;
                return (LayoutDirection) ((OwnerState) ownerWrapper.state).layoutDirectionState.getValue();
        }
    }
}
