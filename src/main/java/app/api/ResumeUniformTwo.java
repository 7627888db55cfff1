/*
 * Resume state for LogApiClient.listTrash, keeping the owning client, the result handed back on
 * resume, and a step label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of LogApiClient.listTrash. */
public final class ResumeUniformTwo extends ContinuationImpl {
    public final LogApiClient owner;
    public Object result;
    public LogApiClient savedValue;
    public int label;

    public ResumeUniformTwo(LogApiClient owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // ORing in Integer.MIN_VALUE makes label negative, so listTrash knows it is being resumed.
        this.label |= Integer.MIN_VALUE;
        return owner.listTrash(null, this);
    }
}
