/*
 * Resumes TeamService.leaveTeam by storing the resumed value, setting the sign bit of state and
 * calling leaveTeam(null, this).
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for TeamService.leaveTeam
 */
public final class LeaveTeamContinuation extends ContinuationImpl {
    public final TeamService owner;
    public java.lang.Object result;
    public app.api.TeamService caller;
    public int state;

    public LeaveTeamContinuation(TeamService owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        // The OR is idempotent: a second OR leaves state as it was.
        state = state | 0x80000000;
        return owner.leaveTeam(null, this);
    }
}
