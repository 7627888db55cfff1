/*
 * Resume state for ApiService.getSession, holding the owning service, the latest result and a step
 * label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of ApiService.getSession. */
public final class ResumePapa extends ContinuationImpl {
    public final ApiService owner;
    public Object result;
    public ApiService savedValue;
    public int label;

    public ResumePapa(ApiService owner, ContinuationImpl completion) {
        // completion is the caller's continuation, which ContinuationImpl resumes once getSession
        // returns or fails.
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.getSession(null, this);
    }
}
