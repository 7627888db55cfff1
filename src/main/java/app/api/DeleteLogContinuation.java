/*
 * On resume, stores the value in result, ORs 0x80000000 into state and calls
 * LogApiClient.deleteLog with two nulls and this continuation, returning what deleteLog returns.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for LogApiClient.deleteLog
 */
public final class DeleteLogContinuation extends ContinuationImpl {
    public final LogApiClient owner;
    public java.lang.Object result;
    public app.api.LogApiClient caller;
    public int state;

    /**
     * cont becomes the superclass's completion.
     */
    public DeleteLogContinuation(LogApiClient owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        state = state | 0x80000000;
        return owner.deleteLog(null, null, this);
    }
}
