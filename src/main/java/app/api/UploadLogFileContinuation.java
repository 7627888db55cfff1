/*
 * Resume state for LogApiClient.uploadLogFile; invokeSuspend records the delivered value and calls
 * uploadLogFile again with null and this object.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UploadLogFileContinuation extends ContinuationImpl {
    public LogApiClient logApiRepository;
    public int label;
    public final LogApiClient owner;
    public Object result;

    public UploadLogFileContinuation(LogApiClient owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resume and keeps the step bits.
        this.label |= Integer.MIN_VALUE;
        return owner.uploadLogFile(null, this);
    }
}
