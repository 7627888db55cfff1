/*
 * Holds the progress of ProjectApi.updateProjectWatermark between suspensions, including a text
 * slot; invokeSuspend stores the resumed value and calls the method again.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateProjectWatermarkContinuation extends ContinuationImpl {
    public ProjectApi pageRepository;
    public String text;
    public int label;
    public final ProjectApi owner;
    public Object result;

    public UpdateProjectWatermarkContinuation(ProjectApi owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    /**
     * The sign bit marks a resume.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The arguments on re-entry are null, null, false, null, then this continuation.
        return owner.updateProjectWatermark(null, null, false, null, this);
    }
}
