/*
 * Continuation for SubscriptionApi.getPromoTrial: invokeSuspend writes the resumed value to
 * result, sets the sign bit of state and re-enters getPromoTrial with only this.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for SubscriptionApi.getPromoTrial
 */
public final class GetPromoTrialContinuation extends ContinuationImpl {
    public final SubscriptionApi owner;
    public java.lang.Object result;
    public app.api.SubscriptionApi caller;
    public int state;

    public GetPromoTrialContinuation(SubscriptionApi owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        // Setting the bit again leaves state unchanged.
        state = state | 0x80000000;
        return owner.getPromoTrial(this);
    }
}
