/*
 * Resume state for ProjectApi.addMember: the owning api, the latest result and a label counting
 * steps.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of ProjectApi.addMember. */
public final class ResumeBravo extends ContinuationImpl {
    public final ProjectApi owner;
    public Object result;
    public ProjectApi savedValue;
    public int label;

    public ResumeBravo(ProjectApi owner, ContinuationImpl completion) {
        // completion is the caller's continuation, which ContinuationImpl resumes once addMember
        // finishes or fails.
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Hands control back to addMember, passing this object so it finds the stored label and
        // result.
        return owner.addMember(null, null, null, this);
    }
}
