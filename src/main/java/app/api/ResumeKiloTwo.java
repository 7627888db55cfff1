/*
 * Resume state for ApiService.extractTemplate, holding the owning service, the result handed back
 * on resume, and a step label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of ApiService.extractTemplate. */
public final class ResumeKiloTwo extends ContinuationImpl {
    public final ApiService owner;
    public Object result;
    public ApiService savedValue;
    public int label;

    public ResumeKiloTwo(ApiService owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumption; the lower bits still keep the step extractTemplate last
        // reached.
        this.label |= Integer.MIN_VALUE;
        return owner.extractTemplate(null, null, null, null, null, null, this);
    }
}
