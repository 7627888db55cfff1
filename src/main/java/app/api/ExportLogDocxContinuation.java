package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for LogApiClient.exportLogDocx
 */
public final class ExportLogDocxContinuation extends ContinuationImpl {
    public final LogApiClient owner;
    public java.lang.Object result;
    public app.api.LogApiClient caller;
    public int state;

    public ExportLogDocxContinuation(LogApiClient owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    /**
     * An HttpError raised by the re-entered exportLogDocx call propagates out of this resume.
     */
    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) throws HttpError {
        result = param0;
        // Only the sign bit is added.
        state = state | 0x80000000;
        return owner.exportLogDocx(null, null, null, this);
    }
}
