/*
 * Resume state for ApiService.downloadFile, keeping the owning service, the latest result and a
 * step label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of ApiService.downloadFile. */
public final class ResumeCharlieTwo extends ContinuationImpl {
    public final ApiService owner;
    public Object result;
    public ApiService savedValue;
    public int label;

    public ResumeCharlieTwo(ApiService owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        // Stored before re-entry so downloadFile can read the outcome of the step it was waiting
        // on.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.downloadFile(null, this);
    }
}
