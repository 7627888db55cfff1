/*
 * Resume state for OrderService.exportOrder, holding the owning service, the latest result and a
 * step label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of OrderService.exportOrder. */
public final class ResumeMikeTwo extends ContinuationImpl {
    public final OrderService owner;
    public Object result;
    public int label;

    public ResumeMikeTwo(OrderService owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters exportOrder with this continuation and returns its value straight to
        // ContinuationImpl's resume loop.
        return owner.exportOrder(null, null, this);
    }
}
