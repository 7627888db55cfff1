/*
 * Resume state for LogApiClient.postBytes, holding the owning client, the result handed back on
 * resume, and a step label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of LogApiClient.postBytes. */
public final class ResumeSierra extends ContinuationImpl {
    public final LogApiClient owner;
    public Object result;
    public LogApiClient savedValue;
    public int label;

    public ResumeSierra(LogApiClient owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the top bit makes label negative, which tells postBytes this entry is a
        // resumption.
        this.label |= Integer.MIN_VALUE;
        return owner.postBytes(null, null, null, null, null, null, null, this);
    }
}
