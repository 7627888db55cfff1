/*
 * Continuation for AppService.sendStringPair; invokeSuspend records param0, ORs 0x80000000 into
 * state and re-enters sendStringPair with two nulls and itself, returning its outcome.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for AppService.sendStringPair
 */
public final class SendStringPairContinuation extends ContinuationImpl {
    public final AppService owner;
    public java.lang.Object result;
    public app.api.AppService caller;
    public int state;

    public SendStringPairContinuation(AppService owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        // Sets the sign bit only; 4 becomes 0x80000004.
        state = state | 0x80000000;
        return owner.sendStringPair(null, null, this);
    }
}
