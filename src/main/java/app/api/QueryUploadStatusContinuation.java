/*
 * Resumption state for PagingRepository.queryUploadStatus; unlike its sibling continuations, its
 * constructor accepts any Continuation as the completion, not only a ContinuationImpl.
 */
package app.api;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class QueryUploadStatusContinuation extends ContinuationImpl {
    public PagingRepository logApiRepository;
    public int label;
    public final PagingRepository owner;
    public Object result;

    public QueryUploadStatusContinuation(PagingRepository owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters queryUploadStatus with null in place of its first argument.
        return owner.queryUploadStatus(null, this);
    }
}
