/*
 * Resume state for SubscriptionApi.getSubscriptionOrderStatus, storing the owning api, the latest
 * result and a step label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of SubscriptionApi.getSubscriptionOrderStatus. */
public final class ResumeCharlie extends ContinuationImpl {
    public final SubscriptionApi owner;
    public Object result;
    public SubscriptionApi savedValue;
    public int label;

    public ResumeCharlie(SubscriptionApi owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the call as resumed by forcing label negative, while the low bits still name the
        // step reached.
        this.label |= Integer.MIN_VALUE;
        return owner.getSubscriptionOrderStatus(null, this);
    }
}
