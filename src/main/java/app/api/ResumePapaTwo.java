/*
 * Resume state for VisaApi.getVisaOrder, keeping the owning api, the latest result and a step
 * label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of VisaApi.getVisaOrder. */
public final class ResumePapaTwo extends ContinuationImpl {
    public final VisaApi owner;
    public Object result;
    public int label;

    public ResumePapaTwo(VisaApi owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters getVisaOrder with this continuation and hands its return value back unchanged.
        return owner.getVisaOrder(null, null, this);
    }
}
