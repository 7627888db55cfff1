/*
 * Resume state for LogApiClient.getLogs, holding the client, the result delivered on resume, and a
 * step label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of LogApiClient.getLogs. */
public final class ResumeBravoThree extends ContinuationImpl {
    public final LogApiClient owner;
    /**
     * Holds the value or failure that ContinuationImpl passed to invokeSuspend, read back by
     * getLogs.
     */
    public Object result;
    public LogApiClient savedValue;
    public int label;

    public ResumeBravoThree(LogApiClient owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.getLogs(null, this);
    }
}
