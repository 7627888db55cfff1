/*
 * Continuation for SubscriptionApi.claimPromoTrial: each resume writes the incoming value to
 * result, marks state and invokes claimPromoTrial with this object as its only argument.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for SubscriptionApi.claimPromoTrial
 */
public final class ClaimPromoTrialContinuation extends ContinuationImpl {
    public final SubscriptionApi owner;
    public java.lang.Object result;
    public app.api.SubscriptionApi caller;
    public int state;

    public ClaimPromoTrialContinuation(SubscriptionApi owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        // param0 may be a value or a wrapped failure.
        result = param0;
        state = state | 0x80000000;
        return owner.claimPromoTrial(this);
    }
}
