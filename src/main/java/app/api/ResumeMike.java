/*
 * Resume state for AuthClient.loginWithCredentials, keeping the owning client, the latest result
 * and a step label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of AuthClient.loginWithCredentials. */
public final class ResumeMike extends ContinuationImpl {
    public final AuthClient owner;
    public Object result;
    public AuthClient savedValue;
    public int label;

    public ResumeMike(AuthClient owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the top bit makes label negative, so loginWithCredentials treats this entry as a
        // resumption.
        this.label |= Integer.MIN_VALUE;
        return owner.loginWithCredentials(null, null, null, null, this);
    }
}
