/*
 * Resume object for AuthClient.loadStatsSummary, which takes only the continuation; invokeSuspend
 * stores param0, flags state and calls loadStatsSummary(this).
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for AuthClient.loadStatsSummary
 */
public final class LoadStatsSummaryContinuation extends ContinuationImpl {
    public final AuthClient owner;
    public java.lang.Object result;
    public app.api.AuthClient caller;
    public int state;

    /**
     * cont is the completion passed to the superclass; owner stays fixed.
     */
    public LoadStatsSummaryContinuation(AuthClient owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        state = state | 0x80000000;
        return owner.loadStatsSummary(this);
    }
}
