/*
 * Resume state for ProjectApi.requestCreatorTransfer, keeping the owning api, the last result
 * passed in, and a step label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of ProjectApi.requestCreatorTransfer. */
public final class ResumeAlphaTwo extends ContinuationImpl {
    public final ProjectApi owner;
    public Object result;
    public ProjectApi savedValue;
    public int label;

    public ResumeAlphaTwo(ProjectApi owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters requestCreatorTransfer with this object as its continuation and returns
        // whatever it yields straight to ContinuationImpl's resume loop.
        return owner.requestCreatorTransfer(null, null, this);
    }
}
