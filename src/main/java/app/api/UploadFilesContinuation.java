/*
 * Tracks PagingRepository.uploadFiles across suspensions, holding the step in label and the
 * resumed value in result before re-entering uploadFiles.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UploadFilesContinuation extends ContinuationImpl {
    public PagingRepository logApiRepository;
    public int label;
    public final PagingRepository owner;
    public Object result;

    public UploadFilesContinuation(PagingRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resume.
        this.label |= Integer.MIN_VALUE;
        return owner.uploadFiles(null, this);
    }
}
