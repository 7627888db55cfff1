/*
 * Resume state for SubscriptionApi.getSubscriptionPlans, storing the owning api, the latest
 * result, and a label counting steps.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of SubscriptionApi.getSubscriptionPlans. */
public final class ResumeJuliet extends ContinuationImpl {
    public final SubscriptionApi owner;
    public Object result;
    public SubscriptionApi savedValue;
    public int label;

    public ResumeJuliet(SubscriptionApi owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // getSubscriptionPlans takes only the continuation, so this object alone carries what it
        // needs to resume.
        return owner.getSubscriptionPlans(this);
    }
}
