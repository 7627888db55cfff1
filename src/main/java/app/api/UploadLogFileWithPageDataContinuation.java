/*
 * Keeps the progress of LogApiClient.uploadLogFileWithPageData between suspensions; invokeSuspend
 * stores the resumed value and re-enters the method with null first and this continuation second.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UploadLogFileWithPageDataContinuation extends ContinuationImpl {
    public LogApiClient logApiRepository;
    public int label;
    public final LogApiClient owner;
    public Object result;

    public UploadLogFileWithPageDataContinuation(LogApiClient owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // With the sign bit on, this call is a resume.
        this.label |= Integer.MIN_VALUE;
        return owner.uploadLogFileWithPageData(null, this);
    }
}
