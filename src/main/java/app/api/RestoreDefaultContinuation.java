/*
 * On resume, records param0, sets the top bit of state and calls
 * LogTemplateRepository.restoreDefault(null, null, this); only owner, result and state are held.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for LogTemplateRepository.restoreDefault
 */
public final class RestoreDefaultContinuation extends ContinuationImpl {
    public final LogTemplateRepository owner;
    public java.lang.Object result;
    public int state;

    public RestoreDefaultContinuation(LogTemplateRepository owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        // The low bits are kept; state 1 becomes 0x80000001.
        state = state | 0x80000000;
        return owner.restoreDefault(null, null, this);
    }
}
