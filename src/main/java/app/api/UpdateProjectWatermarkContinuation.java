package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Stores updateProjectWatermark's saved locals, including text, between suspensions.
 */
public final class UpdateProjectWatermarkContinuation extends ContinuationImpl {
    public ProjectWatermarkApi pageRepository;
    public String text;
    public int label;
    public final ProjectWatermarkApi owner;
    public Object result;

    public UpdateProjectWatermarkContinuation(ProjectWatermarkApi owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    /**
     * The sign bit marks a resume. Note that this object is the fourth argument, not the last.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.updateProjectWatermark(null, null, null, this, null);
    }
}
