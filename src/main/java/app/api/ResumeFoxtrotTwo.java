/*
 * Resume state for OrderService.deleteOrder, holding the owning service, the latest result and a
 * step label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of OrderService.deleteOrder. */
public final class ResumeFoxtrotTwo extends ContinuationImpl {
    public final OrderService owner;
    public Object result;
    public int label;

    public ResumeFoxtrotTwo(OrderService owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        // Keeps the value or failure handed to invokeSuspend so deleteOrder can act on it after
        // re-entry.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.deleteOrder(null, null, this);
    }
}
