package app.api;

import coroutines.Continuation;

/** Suspended-call state of AuthClient.sendMessage. */
public final class ResumeXray extends Continuation {
    public final AuthClient owner;
    public Object result;
    public AuthClient savedValue;
    public int label;

    public ResumeXray(AuthClient owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // sendMessage gets a null argument and this object as its continuation.
        return owner.sendMessage(null, this);
    }
}
