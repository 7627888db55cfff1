/*
 * Coroutine body that opens or closes a pending interaction on a SheetState, depending on mode.
 * The SheetState's focusInteraction field is the shared state between the two modes. Mode 0
 * creates a k6.f_2 only when that field is empty. Any other mode wraps the stored value in a
 * k6.g_2 and clears the field. Each emission goes to the sheet's interactionSource through a
 * SwitchSuspendLambda launched via ld.d0_2.y, using SwitchSuspendLambda mode 0 for the open and 1
 * for the release.
 */
package app.compose;

import lc.Unit;
import ld.CoroutineScope;
import pc.Continuation;
import qc.CoroutineSingletons;
import rc.SuspendLambda;
import zc.Function2;

public final class DelayedUpdateLambda extends SuspendLambda implements Function2 {
    public final int mode;
    public final SheetState owner;

    public DelayedUpdateLambda(SheetState sheetState, Continuation continuation, int mode) {
        super(2, continuation);
        this.mode = mode;
        this.owner = sheetState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The mode is copied into the fresh instance so that it runs the same branch of
        // invokeSuspend.
        int mode = this.mode;
        return new DelayedUpdateLambda(this.owner, continuation, mode);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int mode = this.mode;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        // Both cases build a fresh instance for the given scope and continuation, then run its
        // body with Unit.
        switch (mode) {
            case 0:
                return ((DelayedUpdateLambda) create(coroutineScope, continuation)).invokeSuspend(Unit.a);
            default:
                return ((DelayedUpdateLambda) create(coroutineScope, continuation)).invokeSuspend(Unit.a);
        }
    }

    // Mode 0 creates and emits a pending interaction; any other mode releases it.
    @Override
    public final Object invokeSuspend(Object obj) {
        int mode = this.mode;
        Unit unit = Unit.a;
        SheetState sheetState = this.owner;
        switch (mode) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                m3.a_2.l0(obj);
                // A call made while an interaction is already pending changes nothing, so repeated
                // mode-0 runs never open a second one.
                if (sheetState.focusInteraction == null) {
                    k6.f_2 interaction = new k6.f_2();
                    k6.i_2 source = sheetState.interactionSource;
                    // With no interactionSource nothing is emitted, yet the interaction is still
                    // stored. A later release then finds it and clears it.
                    if (source != null) {
                        ld.d0_2.y(sheetState.J(), null, new SwitchSuspendLambda(source, interaction, null, 0), 3);
                    }
                    sheetState.focusInteraction = interaction;
                }
                return unit;
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                m3.a_2.l0(obj);
                k6.f_2 pendingInteraction = sheetState.focusInteraction;
                // When nothing is pending, this branch does nothing and returns Unit.
                if (pendingInteraction != null) {
                    k6.g_2 release = new k6.g_2(pendingInteraction);
                    k6.i_2 source2 = sheetState.interactionSource;
                    if (source2 != null) {
                        ld.d0_2.y(sheetState.J(), null, new SwitchSuspendLambda(source2, release, null, 1), 3);
                    }
                    // Clearing the field lets the next mode-0 run open a new interaction.
                    sheetState.focusInteraction = null;
                }
                return unit;
        }
    }
}
