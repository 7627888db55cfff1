/*
 * On each resume, writes the value to result, flags state and calls SubscriptionApi.getOrders with
 * only this continuation, returning its result.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for SubscriptionApi.getOrders
 */
public final class GetOrdersContinuation extends ContinuationImpl {
    public final SubscriptionApi owner;
    public java.lang.Object result;
    public app.api.SubscriptionApi caller;
    public int state;

    /**
     * cont is passed up as the completion that receives the final outcome.
     */
    public GetOrdersContinuation(SubscriptionApi owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        state = state | 0x80000000;
        return owner.getOrders(this);
    }
}
