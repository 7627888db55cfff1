/*
 * On each resume, writes the value to result, sets the sign bit of state and calls
 * TeamService.queryTeam(this).
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for TeamService.queryTeam
 */
public final class QueryTeamContinuation extends ContinuationImpl {
    public final TeamService owner;
    public java.lang.Object result;
    public app.api.TeamService caller;
    public int state;

    public QueryTeamContinuation(TeamService owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        state = state | 0x80000000;
        // The value or suspension marker from queryTeam is returned as is.
        return owner.queryTeam(this);
    }
}
