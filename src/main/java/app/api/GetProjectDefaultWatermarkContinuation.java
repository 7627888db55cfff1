/*
 * A second continuation type for ProjectApi.getDefaultProjectWatermark, alongside
 * GetDefaultProjectWatermarkContinuation; invokeSuspend saves the resumed value, sets the sign bit
 * on label and re-enters the same method.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Stores ProjectApi.getDefaultProjectWatermark's saved locals and progress between suspensions.
 */
public final class GetProjectDefaultWatermarkContinuation extends ContinuationImpl {
    public ProjectApi cloudRepository;
    public int label;
    public final ProjectApi owner;
    public Object result;

    public GetProjectDefaultWatermarkContinuation(ProjectApi owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // This is the same call that GetDefaultProjectWatermarkContinuation makes, with null
        // first.
        return owner.getDefaultProjectWatermark(null, this);
    }
}
