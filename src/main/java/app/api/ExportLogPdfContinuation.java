package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for LogApiClient.exportLogPdf
 */
public final class ExportLogPdfContinuation extends ContinuationImpl {
    public final LogApiClient owner;
    public java.lang.Object result;
    public app.api.LogApiClient caller;
    public int state;

    public ExportLogPdfContinuation(LogApiClient owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    /**
     * An HttpError raised by the re-entered exportLogPdf call propagates out of this resume.
     */
    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        // Only the sign bit is added.
        state = state | 0x80000000;
        try {
            return owner.exportLogPdf(null, null, this);
        } catch (HttpError e) {
            // Java can't declare it on this override; Kotlin's own rethrow hands the same HttpError on.
            kotlin.ResultKt.throwOnFailure(kotlin.ResultKt.createFailure(e));
            return null;
        }
    }
}
