/*
 * Re-enters SubscriptionApi.claimTrial when the coroutine resumes, after storing the resumed value
 * in result and setting the top bit of state.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for SubscriptionApi.claimTrial
 */
public final class ClaimTrialContinuation extends ContinuationImpl {
    public final SubscriptionApi owner;
    public java.lang.Object result;
    public app.api.SubscriptionApi caller;
    public int state;

    public ClaimTrialContinuation(SubscriptionApi owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        // The OR is idempotent: applying it again leaves 0x80000001 as 0x80000001.
        state = state | 0x80000000;
        return owner.claimTrial(this);
    }
}
