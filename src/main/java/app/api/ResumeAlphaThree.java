/*
 * Resume state for OrderService.getOrders, holding the owning service, the latest result and a
 * step label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of OrderService.getOrders. */
public final class ResumeAlphaThree extends ContinuationImpl {
    public final OrderService owner;
    public Object result;
    public int label;

    public ResumeAlphaThree(OrderService owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit makes label negative, so getOrders can tell a resumption from a
        // fresh call.
        this.label |= Integer.MIN_VALUE;
        return owner.getOrders(null, this);
    }
}
