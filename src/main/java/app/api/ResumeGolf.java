package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of LogApiClient.exportBatchPdf. */
public final class ResumeGolf extends ContinuationImpl {
    public final LogApiClient owner;
    public Object result;
    public LogApiClient savedValue;
    public int label;

    public ResumeGolf(LogApiClient owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        try {
            return owner.exportBatchPdf(null, null, this);
        } catch (HttpError e) {
            // Java can't declare it on this override; Kotlin's own rethrow hands the same HttpError on.
            kotlin.ResultKt.throwOnFailure(kotlin.ResultKt.createFailure(e));
            return null;
        }
    }
}
