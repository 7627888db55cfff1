/*
 * Continuation for AiSessionService.uploadFile: each resume stores the incoming value in result,
 * sets the top bit of state and calls uploadFile(null, null, null, this).
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for AiSessionService.uploadFile
 */
public final class UploadFileContinuation extends ContinuationImpl {
    public final AiSessionService owner;
    public java.lang.Object result;
    public app.api.AiSessionService caller;
    public int state;

    public UploadFileContinuation(AiSessionService owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        // param0 may be a value or a wrapped failure.
        result = param0;
        state = state | 0x80000000;
        return owner.uploadFile(null, null, null, this);
    }
}
