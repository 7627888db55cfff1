/*
 * Resume state for ProjectApi.leaveProject, keeping the owning api, the latest result and a step
 * label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of ProjectApi.leaveProject. */
public final class ResumeIndia extends ContinuationImpl {
    public final ProjectApi owner;
    public Object result;
    public ProjectApi savedValue;
    public int label;

    public ResumeIndia(ProjectApi owner, ContinuationImpl completion) {
        // completion is the caller's continuation, which ContinuationImpl resumes once
        // leaveProject completes or throws.
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.leaveProject(null, null, null, this);
    }
}
