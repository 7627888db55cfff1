/*
 * Resume state for ProjectApi.updateProject, keeping the owning api, the latest result and a label
 * counting steps.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of ProjectApi.updateProject. */
public final class ResumeOscarTwo extends ContinuationImpl {
    public final ProjectApi owner;
    public Object result;
    public ProjectApi savedValue;
    public int label;

    public ResumeOscarTwo(ProjectApi owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // ORing in Integer.MIN_VALUE forces label negative, flagging a resumption for
        // updateProject.
        this.label |= Integer.MIN_VALUE;
        return owner.updateProject(null, null, this);
    }
}
