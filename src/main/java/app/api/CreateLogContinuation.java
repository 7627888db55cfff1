/*
 * Holds the LogApiClient owner and resume data for createLog; invokeSuspend records param0, flags
 * state, then calls createLog(null, null, this) and returns its result directly.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for LogApiClient.createLog
 */
public final class CreateLogContinuation extends ContinuationImpl {
    public final LogApiClient owner;
    public java.lang.Object result;
    public app.api.LogApiClient caller;
    public int state;

    public CreateLogContinuation(LogApiClient owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        // The lower 31 bits survive the OR; 0 becomes 0x80000000.
        state = state | 0x80000000;
        return owner.createLog(null, null, this);
    }
}
