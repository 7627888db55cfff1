/*
 * On resume, stores the incoming value, flags state and re-enters AppService.putAiConsent(0,
 * this), handing back its value or the suspension marker.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for AppService.putAiConsent
 */
public final class PutAiConsentContinuation extends ContinuationImpl {
    public final AppService owner;
    public java.lang.Object result;
    public app.api.AppService caller;
    public int state;

    public PutAiConsentContinuation(AppService owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        // Repeating the OR leaves state unchanged.
        state = state | 0x80000000;
        return owner.putAiConsent(0, this);
    }
}
