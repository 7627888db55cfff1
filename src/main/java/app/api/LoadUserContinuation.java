/*
 * On resume, saves param0, ORs 0x80000000 into state and calls AuthClient.loadUser(this),
 * returning what it returns; the constructor takes any Continuation as the completion.
 */
package app.api;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for AuthClient.loadUser
 */
public final class LoadUserContinuation extends ContinuationImpl {
    public final AuthClient owner;
    public java.lang.Object result;
    public app.api.AuthClient caller;
    public int state;

    public LoadUserContinuation(AuthClient owner, Continuation cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        // The low bits are kept; 0 becomes 0x80000000.
        state = state | 0x80000000;
        return owner.loadUser(this);
    }
}
