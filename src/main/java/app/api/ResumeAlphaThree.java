package app.api;

import coroutines.Continuation;

/** Suspended-call state of OrderService.getOrders. */
public final class ResumeAlphaThree extends Continuation {
    public final OrderService owner;
    public Object result;
    /**
     * Step index of getOrders' suspended call; its sign bit is set once the call is resumed.
     */
    public int label;

    public ResumeAlphaThree(OrderService owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.getOrders(null, this);
    }
}
