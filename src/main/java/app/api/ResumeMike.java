package app.api;

import coroutines.Continuation;

/** Suspended-call state of AuthClient.loginWithCredentials. */
public final class ResumeMike extends Continuation {
    public final AuthClient owner;
    public Object result;
    public AuthClient savedValue;
    public int label;

    public ResumeMike(AuthClient owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters loginWithCredentials with null for its four other arguments and this object as
        // continuation.
        return owner.loginWithCredentials(null, null, null, null, this);
    }
}
