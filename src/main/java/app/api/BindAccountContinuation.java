/*
 * Resumes AuthClient.bindAccount: invokeSuspend stores the resumed value, flags state and calls
 * bindAccount again with itself, returning that call's value or the suspension marker.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for AuthClient.bindAccount
 */
public final class BindAccountContinuation extends ContinuationImpl {
    public final AuthClient owner;
    public java.lang.Object result;
    public app.api.AuthClient caller;
    public int state;

    public BindAccountContinuation(AuthClient owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        // Only the sign bit is set; state 2 becomes 0x80000002.
        state = state | 0x80000000;
        return owner.bindAccount(null, null, false, this);
    }
}
