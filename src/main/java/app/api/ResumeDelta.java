/*
 * Resume state for TeamService.recycleSeat, holding the owning service, the latest result and a
 * step label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of TeamService.recycleSeat. */
public final class ResumeDelta extends ContinuationImpl {
    public final TeamService owner;
    public Object result;
    public TeamService savedValue;
    public int label;

    public ResumeDelta(TeamService owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters recycleSeat with this object, and passes its return value unchanged to
        // ContinuationImpl's resume loop.
        return owner.recycleSeat(null, null, this);
    }
}
