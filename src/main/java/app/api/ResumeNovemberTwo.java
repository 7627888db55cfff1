/*
 * Resume state for LogApiClient.getLog, keeping the owning client, the result handed back on
 * resume, and a step label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of LogApiClient.getLog. */
public final class ResumeNovemberTwo extends ContinuationImpl {
    public final LogApiClient owner;
    public Object result;
    public LogApiClient savedValue;
    public int label;

    public ResumeNovemberTwo(LogApiClient owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        // Stored before re-entry so getLog can read the outcome of the step it was waiting on.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.getLog(null, null, this);
    }
}
