package app.api;

import coroutines.Continuation;

/** Suspended-call state of OrderService.exportOrder. */
public final class ResumeMikeTwo extends Continuation {
    public final OrderService owner;
    public Object result;
    /**
     * Step index of exportOrder's suspended call; its sign bit is set on every resume.
     */
    public int label;

    public ResumeMikeTwo(OrderService owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.exportOrder(null, null, this);
    }
}
