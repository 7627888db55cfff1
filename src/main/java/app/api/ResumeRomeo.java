/*
 * Resume state for AuthClient.updatePassword, holding the owning client, the latest result and a
 * step label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of AuthClient.updatePassword. */
public final class ResumeRomeo extends ContinuationImpl {
    public final AuthClient owner;
    public Object result;
    public AuthClient savedValue;
    public int label;

    public ResumeRomeo(AuthClient owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        // Keeps the value or failure passed to invokeSuspend for updatePassword to read after
        // re-entry.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.updatePassword(null, null, null, this);
    }
}
