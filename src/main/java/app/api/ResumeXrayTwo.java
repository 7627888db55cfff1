package app.api;

import coroutines.Continuation;

/** Suspended-call state of SupportClient.closeSession. */
public final class ResumeXrayTwo extends Continuation {
    public final SupportClient owner;
    public Object result;
    public SupportClient savedValue;
    public int label;

    public ResumeXrayTwo(SupportClient owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters closeSession with a null argument and this object as its continuation.
        return owner.closeSession(null, this);
    }
}
