package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of LogApiClient.exportLogExcel. */
public final class ResumeNovember extends ContinuationImpl {
    public final LogApiClient owner;
    public Object result;
    public LogApiClient savedValue;
    public int label;

    public ResumeNovember(LogApiClient owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) throws HttpError {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.exportLogExcel(null, null, this);
    }
}
