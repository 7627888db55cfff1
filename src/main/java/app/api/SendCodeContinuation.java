/*
 * On each resume, keeps the incoming value in result, sets the top bit of state and calls
 * AuthClient.sendCode(null, this).
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for AuthClient.sendCode
 */
public final class SendCodeContinuation extends ContinuationImpl {
    public final AuthClient owner;
    public java.lang.Object result;
    public app.api.AuthClient caller;
    public int state;

    public SendCodeContinuation(AuthClient owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        // param0 may be a value or a wrapped failure.
        result = param0;
        state = state | 0x80000000;
        return owner.sendCode(null, this);
    }
}
