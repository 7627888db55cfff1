package app.api;

import coroutines.Continuation;

/** Suspended-call state of OrderService.createOrder. */
public final class ResumeYankee extends Continuation {
    public final OrderService owner;
    public Object result;
    /**
     * Besides owner, only the resumed result and the step index are held.
     */
    public int label;

    public ResumeYankee(OrderService owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.createOrder(null, null, this);
    }
}
