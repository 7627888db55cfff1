/*
 * Resumes AiSessionService.exportReviewedFile: the resumed value is saved in result, state gets
 * its sign bit, and exportReviewedFile is called again with null and this object.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for AiSessionService.exportReviewedFile
 */
public final class ExportReviewedFileContinuation extends ContinuationImpl {
    public final AiSessionService owner;
    public java.lang.Object result;
    public app.api.AiSessionService caller;
    public int state;

    public ExportReviewedFileContinuation(AiSessionService owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        state = state | 0x80000000;
        // Returns whatever exportReviewedFile returns, a value or the suspension marker.
        return owner.exportReviewedFile(null, this);
    }
}
