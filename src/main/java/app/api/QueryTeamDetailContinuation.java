/*
 * Resume object for TeamService.queryTeamDetail: invokeSuspend stores param0, flags state with its
 * top bit and re-enters queryTeamDetail(null, this).
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for TeamService.queryTeamDetail
 */
public final class QueryTeamDetailContinuation extends ContinuationImpl {
    public final TeamService owner;
    public java.lang.Object result;
    public app.api.TeamService caller;
    public int state;

    public QueryTeamDetailContinuation(TeamService owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        // param0 may be a value or a wrapped failure.
        result = param0;
        state = state | 0x80000000;
        return owner.queryTeamDetail(null, this);
    }
}
