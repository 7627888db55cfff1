/*
 * Resume state for ApiService.getAllSuggestions, keeping the owning service, the latest result and
 * a step label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of ApiService.getAllSuggestions. */
public final class ResumeQuebecTwo extends ContinuationImpl {
    public final ApiService owner;
    public Object result;
    public ApiService savedValue;
    public int label;

    public ResumeQuebecTwo(ApiService owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // getAllSuggestions takes only the continuation, so this object alone carries its resume
        // state.
        return owner.getAllSuggestions(this);
    }
}
