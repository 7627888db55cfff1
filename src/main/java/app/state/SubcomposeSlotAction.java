/*
 * A no-argument action that asks the held SubcomposeStateHolder to mark its slots dirty, then
 * returns Unit. kind is stored, but every value takes the same path, so the effect depends only on
 * the holder's state when invoked.
 */
package app.state;

import functions.ClickAction;
import lang.Unit;

public final class SubcomposeSlotAction implements ClickAction {
    public final int kind;
    public final SubcomposeStateHolder holder;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                SubcomposeStateHolder subcomposeStateHolder = this.holder;
                subcomposeStateHolder.markSlotsDirty();
                return Unit.INSTANCE;
            default:
                SubcomposeStateHolder subcomposeStateHolder2 = this.holder;
                subcomposeStateHolder2.markSlotsDirty();
                return Unit.INSTANCE;
        }
    }

    public SubcomposeSlotAction(SubcomposeStateHolder subcomposeStateHolder, int i) {
        this.kind = i;
        this.holder = subcomposeStateHolder;
    }
}
