/*
 * Resume state for AuthClient.sendSmsCode, with the owning client, the latest result and a step
 * label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of AuthClient.sendSmsCode. */
public final class ResumeEchoTwo extends ContinuationImpl {
    public final AuthClient owner;
    public Object result;
    public AuthClient savedValue;
    public int label;

    public ResumeEchoTwo(AuthClient owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters sendSmsCode with this object as continuation and returns its result, whatever
        // it is, unchanged.
        return owner.sendSmsCode(null, null, this);
    }
}
