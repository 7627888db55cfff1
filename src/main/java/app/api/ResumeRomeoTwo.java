/*
 * Resume state for ApiService.getDocument, keeping the owning service, the latest result and a
 * step label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of ApiService.getDocument. */
public final class ResumeRomeoTwo extends ContinuationImpl {
    public final ApiService owner;
    public Object result;
    public ApiService savedValue;
    public int label;

    public ResumeRomeoTwo(ApiService owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters getDocument with this object as continuation and returns whatever it yields to
        // ContinuationImpl's resume loop.
        return owner.getDocument(null, this);
    }
}
