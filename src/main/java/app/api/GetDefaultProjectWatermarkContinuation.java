/*
 * Resume state for ProjectApi.getDefaultProjectWatermark; invokeSuspend stores the resumed value
 * and calls that method again with null and this object.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetDefaultProjectWatermarkContinuation extends ContinuationImpl {
    public ProjectApi api;
    public int label;
    public final ProjectApi owner;
    public Object result;

    public GetDefaultProjectWatermarkContinuation(ProjectApi owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is added, so the step count in label stays.
        this.label |= Integer.MIN_VALUE;
        return owner.getDefaultProjectWatermark(null, this);
    }
}
