/*
 * Resume object for AuthClient.loadCaptcha with only owner, result and state; invokeSuspend saves
 * param0, flags state and calls loadCaptcha(this).
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for AuthClient.loadCaptcha
 */
public final class LoadCaptchaContinuation extends ContinuationImpl {
    public final AuthClient owner;
    public java.lang.Object result;
    public int state;

    public LoadCaptchaContinuation(AuthClient owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        // The OR keeps the low 31 bits; 1 becomes 0x80000001.
        state = state | 0x80000000;
        return owner.loadCaptcha(this);
    }
}
