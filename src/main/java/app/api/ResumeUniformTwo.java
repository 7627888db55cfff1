package app.api;

import coroutines.Continuation;

/** Suspended-call state of LogApiClient.listTrash. */
public final class ResumeUniformTwo extends Continuation {
    public final LogApiClient owner;
    public Object result;
    public LogApiClient savedValue;
    public int label;

    public ResumeUniformTwo(LogApiClient owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // For example, step 2 reads 0x80000002 after this; masking off the sign bit gives 2.
        this.label |= Integer.MIN_VALUE;
        return owner.listTrash(null, this);
    }
}
