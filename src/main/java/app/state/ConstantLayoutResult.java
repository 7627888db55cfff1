/*
 * A layout result with a fixed width and height whose placeChildren runs a stored block against a
 * placement scope. The scope is the owner's own when the owner is a LookaheadPlaceable. Otherwise
 * a new PlacementInfo is built from the width and the owner's layout direction. It reports no
 * alignment lines and no placement hook.
 */
package app.state;

import app.core.LookaheadPlaceable;
import collections.EmptyMap;
import functions.Function1;
import java.util.Map;

public final class ConstantLayoutResult implements LayoutResult {
    public final int placementWidth;
    public final MeasureScopeBase owner;
    public final Function1 placeChildrenBlock;
    public final int width;
    public final int height;

    @Override
    public final Function1 getPlacementHook() {
        return null;
    }

    @Override
    public final int getHeight() {
        return this.height;
    }

    @Override
    public final int getWidth() {
        return this.width;
    }

    @Override
    public final void placeChildren() {
        MeasureScopeBase measureScopeBase = this.owner;
        Function1 function1 = this.placeChildrenBlock;
        // A lookahead owner already carries a placement scope, so the block runs in it and no
        // PlacementInfo is created.
        if (measureScopeBase instanceof LookaheadPlaceable) {
            function1.invoke(((LookaheadPlaceable) measureScopeBase).placementScope);
            return;
        }
        function1.invoke(new PlacementInfo(this.placementWidth, measureScopeBase.getLayoutDirection()));
    }

    /**
     * The first argument sets both width and placementWidth. For example, (100, 40, owner, block)
     * gives width 100, height 40 and a placement width of 100.
     */
    public ConstantLayoutResult(int i, int i2, MeasureScopeBase owner, Function1 function1) {
        this.placementWidth = i;
        this.owner = owner;
        this.placeChildrenBlock = function1;
        this.width = i;
        this.height = i2;
    }

    @Override
    public final Map getAlignmentLines() {
        return EmptyMap.INSTANCE;
    }
}
