/*
 * Resume state for ApiService.getTemplate, holding the owning service, the latest result and a
 * step label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of ApiService.getTemplate. */
public final class ResumeVictor extends ContinuationImpl {
    public final ApiService owner;
    public Object result;
    public ApiService savedValue;
    public int label;

    public ResumeVictor(ApiService owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        // Stored before re-entry so getTemplate can read the outcome of the step it suspended on.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.getTemplate(null, this);
    }
}
