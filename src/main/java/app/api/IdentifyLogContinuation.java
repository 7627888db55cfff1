/*
 * Continuation for LogTemplateRepository.identifyLog, holding only owner, result and state; on
 * resume it stores param0, sets the top bit of state and calls identifyLog(null, null, null,
 * this).
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for LogTemplateRepository.identifyLog
 */
public final class IdentifyLogContinuation extends ContinuationImpl {
    public final LogTemplateRepository owner;
    public java.lang.Object result;
    public int state;

    public IdentifyLogContinuation(LogTemplateRepository owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        // Sets the sign bit only; 0 becomes 0x80000000.
        state = state | 0x80000000;
        return owner.identifyLog(null, null, null, this);
    }
}
