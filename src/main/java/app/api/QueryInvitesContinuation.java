/*
 * Continuation for TeamService.queryInvites, which takes only the continuation; invokeSuspend
 * saves param0 in result, sets the top bit of state and calls queryInvites(this).
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for TeamService.queryInvites
 */
public final class QueryInvitesContinuation extends ContinuationImpl {
    public final TeamService owner;
    public java.lang.Object result;
    public app.api.TeamService caller;
    public int state;

    /**
     * cont becomes the superclass's completion for the final outcome.
     */
    public QueryInvitesContinuation(TeamService owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        state = state | 0x80000000;
        return owner.queryInvites(this);
    }
}
