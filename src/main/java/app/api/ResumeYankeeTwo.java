/*
 * Resume state for VisaApi.getVisaOrders, keeping the owning api, the latest result and a step
 * label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of VisaApi.getVisaOrders. */
public final class ResumeYankeeTwo extends ContinuationImpl {
    public final VisaApi owner;
    public Object result;
    public int label;

    public ResumeYankeeTwo(VisaApi owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        // Holds the value or failure handed to invokeSuspend for getVisaOrders to read after
        // re-entry.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.getVisaOrders(null, this);
    }
}
