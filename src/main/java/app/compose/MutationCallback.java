/*
 * Function1 that runs one of two actions owned by a DualActionSheetState, chosen by the kind fixed
 * at construction. The argument is cast to j7.c_2, and the result is always Unit.
 */
package app.compose;

import lc.Unit;
import zc.Function0;
import zc.Function1;

public final class MutationCallback implements Function1 {
    public final int kind;
    public final DualActionSheetState owner;

    public MutationCallback(DualActionSheetState owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        j7.c_2 event = (j7.c_2) obj;
        DualActionSheetState sheetState = this.owner;
        // Kind 0 runs secondaryAction when it is set. Any other kind runs onClick only while the
        // owner, viewed as a SheetState, is enabled.
        switch (kind) {
            case 0:
                GestureState gestureState = sheetState.gestureState;
                Function0 secondaryAction = sheetState.secondaryAction;
                // A null secondaryAction makes kind 0 a no-op.
                if (secondaryAction != null) {
                    secondaryAction.invoke();
                }
                return Unit.a;
            default:
                // When enabled is false the click is dropped and Unit is still returned.
                if (((SheetState) sheetState).enabled) {
                    ((SheetState) sheetState).onClick.invoke();
                    return Unit.a;
                }
                return Unit.a;
        }
    }
}
