/*
 * Keeps the LogApiClient owner and resume state for generateContent; invokeSuspend stores param0,
 * flags state and re-enters generateContent(null, null, this).
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for LogApiClient.generateContent
 */
public final class GenerateContentContinuation extends ContinuationImpl {
    public final LogApiClient owner;
    public java.lang.Object result;
    public app.api.LogApiClient caller;
    public int state;

    public GenerateContentContinuation(LogApiClient owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        // The OR sets bit 31 and keeps the others; state 1 becomes 0x80000001.
        state = state | 0x80000000;
        return owner.generateContent(null, null, this);
    }
}
