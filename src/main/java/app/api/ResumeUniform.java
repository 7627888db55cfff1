/*
 * Resume state for VisaApi.createVisaOrder, holding the owning api, the latest result and a step
 * label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of VisaApi.createVisaOrder. */
public final class ResumeUniform extends ContinuationImpl {
    public final VisaApi owner;
    public Object result;
    public int label;

    public ResumeUniform(VisaApi owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters createVisaOrder with this object and returns its result straight to
        // ContinuationImpl's resume loop.
        return owner.createVisaOrder(null, null, this);
    }
}
