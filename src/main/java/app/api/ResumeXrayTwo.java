/*
 * Resume state for SupportClient.closeSession, keeping the owning client, the latest result and a
 * step label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of SupportClient.closeSession. */
public final class ResumeXrayTwo extends ContinuationImpl {
    public final SupportClient owner;
    public Object result;
    public SupportClient savedValue;
    public int label;

    public ResumeXrayTwo(SupportClient owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit makes label negative, marking this entry into closeSession as a
        // resumption.
        this.label |= Integer.MIN_VALUE;
        return owner.closeSession(null, this);
    }
}
