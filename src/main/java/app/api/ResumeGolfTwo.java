/*
 * Resume state for LogApiClient.findLog: the owning client, the latest result and a step label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of LogApiClient.findLog. */
public final class ResumeGolfTwo extends ContinuationImpl {
    public final LogApiClient owner;
    public Object result;
    public int label;

    public ResumeGolfTwo(LogApiClient owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters findLog with this object so it resumes from the stored label, and returns what
        // it yields.
        return owner.findLog(null, null, null, this);
    }
}
