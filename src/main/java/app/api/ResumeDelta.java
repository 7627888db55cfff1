package app.api;

import coroutines.Continuation;

/** Suspended-call state of TeamService.recycleSeat. */
public final class ResumeDelta extends Continuation {
    public final TeamService owner;
    public Object result;
    public TeamService savedValue;
    /**
     * Step index of the suspended recycleSeat call; each resume sets its sign bit and keeps the
     * rest.
     */
    public int label;

    public ResumeDelta(TeamService owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.recycleSeat(null, null, this);
    }
}
