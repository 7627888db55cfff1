/*
 * Resume state for VisaApi.exportVisaOrder, holding the owning api, the latest result and a step
 * label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of VisaApi.exportVisaOrder. */
public final class ResumeJulietTwo extends ContinuationImpl {
    public final VisaApi owner;
    public Object result;
    public int label;

    public ResumeJulietTwo(VisaApi owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        // Kept so exportVisaOrder can read the value or failure from the step it suspended on.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.exportVisaOrder(null, null, this);
    }
}
