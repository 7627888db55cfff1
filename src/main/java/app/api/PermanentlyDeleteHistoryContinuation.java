/*
 * Resumes AiSessionService.permanentlyDeleteHistory: each resume keeps param0 in result, ORs
 * 0x80000000 into state and calls permanentlyDeleteHistory(null, false, this), returning its
 * outcome.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for AiSessionService.permanentlyDeleteHistory
 */
public final class PermanentlyDeleteHistoryContinuation extends ContinuationImpl {
    public final AiSessionService owner;
    public java.lang.Object result;
    public app.api.AiSessionService caller;
    public int state;

    public PermanentlyDeleteHistoryContinuation(AiSessionService owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        // param0 may be a value or a wrapped failure; it is stored before the owner runs again.
        result = param0;
        state = state | 0x80000000;
        return owner.permanentlyDeleteHistory(null, false, this);
    }
}
