/*
 * Resume state for VisaApi.deleteVisaOrder, with the owning api, the latest result and a step
 * label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of VisaApi.deleteVisaOrder. */
public final class ResumeBravoTwo extends ContinuationImpl {
    public final VisaApi owner;
    public Object result;
    public int label;

    public ResumeBravoTwo(VisaApi owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // The OR with Integer.MIN_VALUE sets only the top bit, keeping the lower step bits
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        return owner.deleteVisaOrder(null, null, this);
    }
}
