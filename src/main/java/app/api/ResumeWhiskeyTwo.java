/*
 * Resume state for ProjectApi.updateProjectWatermark, keeping the owning api, the latest result
 * and a step label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of ProjectApi.updateProjectWatermark. */
public final class ResumeWhiskeyTwo extends ContinuationImpl {
    public final ProjectApi owner;
    public Object result;
    public ProjectApi savedValue;
    public int label;

    public ResumeWhiskeyTwo(ProjectApi owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The boolean parameter takes false, since a primitive cannot be null; the continuation
        // still comes last.
        return owner.updateProjectWatermark(null, null, false, null, this);
    }
}
