/*
 * Resume object for AppService.deleteAiConsent, which takes only the continuation; invokeSuspend
 * saves param0, sets the sign bit of state and calls deleteAiConsent with this.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for AppService.deleteAiConsent
 */
public final class DeleteAiConsentContinuation extends ContinuationImpl {
    public final AppService owner;
    public java.lang.Object result;
    public app.api.AppService caller;
    public int state;

    /**
     * owner is final, so resumes always reach the same AppService.
     */
    public DeleteAiConsentContinuation(AppService owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        state = state | 0x80000000;
        return owner.deleteAiConsent(this);
    }
}
