/*
 * Resume state for ApiService.checkDuplicateTemplate, keeping the owning service, the latest
 * result and a step label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of ApiService.checkDuplicateTemplate. */
public final class ResumeKilo extends ContinuationImpl {
    public final ApiService owner;
    public Object result;
    public ApiService savedValue;
    public int label;

    public ResumeKilo(ApiService owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters checkDuplicateTemplate with this object and returns its result unchanged to
        // ContinuationImpl's resume loop.
        return owner.checkDuplicateTemplate(null, this);
    }
}
