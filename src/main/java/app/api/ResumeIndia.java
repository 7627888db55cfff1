package app.api;

import coroutines.Continuation;

/** Suspended-call state of ProjectApi.leaveProject. */
public final class ResumeIndia extends Continuation {
    public final ProjectApi owner;
    public Object result;
    public ProjectApi savedValue;
    public int label;

    public ResumeIndia(ProjectApi owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // OR is idempotent: resuming twice still leaves 0x80000001 for step 1, not a changed
        // index.
        this.label |= Integer.MIN_VALUE;
        return owner.leaveProject(null, null, null, this);
    }
}
