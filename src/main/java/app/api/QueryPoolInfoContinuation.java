/*
 * Resumes TeamService.queryPoolInfo by recording param0, ORing 0x80000000 into state and calling
 * queryPoolInfo with itself, returning what that call returns.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for TeamService.queryPoolInfo
 */
public final class QueryPoolInfoContinuation extends ContinuationImpl {
    public final TeamService owner;
    public java.lang.Object result;
    public app.api.TeamService caller;
    public int state;

    public QueryPoolInfoContinuation(TeamService owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        // The low 31 bits are kept; 2 becomes 0x80000002.
        state = state | 0x80000000;
        return owner.queryPoolInfo(this);
    }
}
