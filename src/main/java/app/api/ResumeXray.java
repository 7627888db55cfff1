/*
 * Resume state for AuthClient.sendMessage, holding the client, the latest result and a step label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of AuthClient.sendMessage. */
public final class ResumeXray extends ContinuationImpl {
    public final AuthClient owner;
    public Object result;
    public AuthClient savedValue;
    public int label;

    public ResumeXray(AuthClient owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // sendMessage is a static function on AuthClientLoginsKt, so owner goes in as its first
        // argument rather than as the receiver.
        return AuthClientLoginsKt.sendMessage(owner, null, this);
    }
}
