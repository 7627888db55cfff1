/*
 * Suspension state for PagingRepository.deleteLogFile: label records where it paused, result holds
 * the value it resumes with, and invokeSuspend drives the re-entry.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeleteLogFileContinuation extends ContinuationImpl {
    public PagingRepository logApiRepository;
    public int label;
    public final PagingRepository owner;
    public Object result;

    public DeleteLogFileContinuation(PagingRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Null fills the first parameter when re-entering.
        return owner.deleteLogFile(null, this);
    }
}
