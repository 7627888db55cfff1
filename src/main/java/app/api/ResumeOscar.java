/*
 * Resume state for ProjectApi.rejectCreatorTransfer, holding the owning api, the latest result and
 * a step label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of ProjectApi.rejectCreatorTransfer. */
public final class ResumeOscar extends ContinuationImpl {
    public final ProjectApi owner;
    public Object result;
    public ProjectApi savedValue;
    public int label;

    public ResumeOscar(ProjectApi owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters rejectCreatorTransfer with this object so it resumes at the saved label,
        // returning its result unchanged.
        return owner.rejectCreatorTransfer(null, this);
    }
}
