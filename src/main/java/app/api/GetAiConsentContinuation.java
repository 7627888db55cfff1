/*
 * On resume, saves param0, sets the top bit of state and calls AppService.getAiConsent with this
 * as its sole argument.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for AppService.getAiConsent
 */
public final class GetAiConsentContinuation extends ContinuationImpl {
    public final AppService owner;
    public java.lang.Object result;
    public app.api.AppService caller;
    public int state;

    public GetAiConsentContinuation(AppService owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        state = state | 0x80000000;
        // The call's return, a value or the suspension marker, is passed straight back.
        return owner.getAiConsent(this);
    }
}
