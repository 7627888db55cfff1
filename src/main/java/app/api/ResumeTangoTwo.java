/*
 * Resume state for OrderService.getOrder, keeping the owning service, the latest result and a step
 * label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of OrderService.getOrder. */
public final class ResumeTangoTwo extends ContinuationImpl {
    public final OrderService owner;
    public Object result;
    public int label;

    public ResumeTangoTwo(OrderService owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit flags a resumption; the lower bits still record the step getOrder reached.
        this.label |= Integer.MIN_VALUE;
        return owner.getOrder(null, null, this);
    }
}
