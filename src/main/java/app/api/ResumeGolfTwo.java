package app.api;

import coroutines.Continuation;

/** Suspended-call state of LogApiClient.findLog. */
public final class ResumeGolfTwo extends Continuation {
    public final LogApiClient owner;
    public Object result;
    /**
     * No saved values for findLog; the resume state is just result and label.
     */
    public int label;

    public ResumeGolfTwo(LogApiClient owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.findLog(null, null, null, this);
    }
}
