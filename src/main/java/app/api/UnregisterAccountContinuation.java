/*
 * On resume, writes param0 to result, ORs 0x80000000 into state and calls
 * AuthClient.unregisterAccount with two nulls and this, returning what it returns.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for AuthClient.unregisterAccount
 */
public final class UnregisterAccountContinuation extends ContinuationImpl {
    public final AuthClient owner;
    public java.lang.Object result;
    public app.api.AuthClient caller;
    public int state;

    public UnregisterAccountContinuation(AuthClient owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        // The low 31 bits are kept; state 3 becomes 0x80000003.
        state = state | 0x80000000;
        return owner.unregisterAccount(null, null, this);
    }
}
