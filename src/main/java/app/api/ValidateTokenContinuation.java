/*
 * Resumes LogTemplateRepository.validateToken: invokeSuspend saves param0, flags state with its
 * sign bit and calls validateToken(null, null, this).
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for LogTemplateRepository.validateToken
 */
public final class ValidateTokenContinuation extends ContinuationImpl {
    public final LogTemplateRepository owner;
    public java.lang.Object result;
    /**
     * A nullable String field that invokeSuspend neither reads nor writes.
     */
    public java.lang.String token;
    public int state;

    public ValidateTokenContinuation(LogTemplateRepository owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        // Repeating the OR leaves state unchanged.
        state = state | 0x80000000;
        return owner.validateToken(null, null, this);
    }
}
