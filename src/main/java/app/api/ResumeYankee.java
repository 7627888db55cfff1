/*
 * Resume state for OrderService.createOrder, holding the owning service, the latest result and a
 * step label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of OrderService.createOrder. */
public final class ResumeYankee extends ContinuationImpl {
    public final OrderService owner;
    public Object result;
    public int label;

    public ResumeYankee(OrderService owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters createOrder with this continuation and returns its value unchanged to
        // ContinuationImpl's resume loop.
        return owner.createOrder(null, null, this);
    }
}
