/*
 * Resume state for SubscriptionApi.verifyAppleReceipt, holding the owning api, the latest result
 * delivered and a step label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of SubscriptionApi.verifyAppleReceipt. */
public final class ResumeIndiaTwo extends ContinuationImpl {
    public final SubscriptionApi owner;
    public Object result;
    public SubscriptionApi savedValue;
    public int label;

    public ResumeIndiaTwo(SubscriptionApi owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Forces label negative through its sign bit, so verifyAppleReceipt knows this call is a
        // resumption, not a new one.
        this.label |= Integer.MIN_VALUE;
        return owner.verifyAppleReceipt(null, null, null, null, null, this);
    }
}
