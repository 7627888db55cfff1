/*
 * Resume state for ProjectApi.updateMemberRole, holding the owning api, the result handed back on
 * resume, and a step label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of ProjectApi.updateMemberRole. */
public final class ResumeHotelTwo extends ContinuationImpl {
    public final ProjectApi owner;
    public Object result;
    public ProjectApi savedValue;
    public int label;

    public ResumeHotelTwo(ProjectApi owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters updateMemberRole with this continuation and passes its return value straight
        // to ContinuationImpl's resume loop.
        return owner.updateMemberRole(null, null, null, this);
    }
}
