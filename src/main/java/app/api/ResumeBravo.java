package app.api;

import coroutines.Continuation;

/** Suspended-call state of ProjectApi.addMember. */
public final class ResumeBravo extends Continuation {
    public final ProjectApi owner;
    public Object result;
    public ProjectApi savedValue;
    public int label;

    public ResumeBravo(ProjectApi owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // OR keeps the step index in the low bits, so step 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return owner.addMember(null, null, null, this);
    }
}
