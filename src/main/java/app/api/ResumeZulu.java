/*
 * Resume state for LogApiClient.postJson, holding the owning client, the result handed back on
 * resume, and a step label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of LogApiClient.postJson. */
public final class ResumeZulu extends ContinuationImpl {
    public final LogApiClient owner;
    public Object result;
    public LogApiClient savedValue;
    public int label;

    public ResumeZulu(LogApiClient owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // ORing in the top bit forces label negative, so postJson sees a resumption while keeping
        // the saved step.
        this.label |= Integer.MIN_VALUE;
        return owner.postJson(null, null, null, null, null, this);
    }
}
