package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for ApiService2.deleteAiConsent
 */
public final class DeleteAiConsentContinuation extends ContinuationImpl {
    public final ApiService2 owner;
    public java.lang.Object result;
    public app.api.ApiService2 caller;
    public int state;

    public DeleteAiConsentContinuation(ApiService2 owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        // Sign bit only, low bits kept.
        state = state | 0x80000000;
        // deleteAiConsent takes only the continuation, so nothing beyond this object's fields
        // carries over.
        return owner.deleteAiConsent(this);
    }
}
