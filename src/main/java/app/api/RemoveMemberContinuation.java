/*
 * Continuation for TeamService.removeMember; on resume it keeps the incoming value in result, ORs
 * 0x80000000 into state and calls removeMember with two nulls and itself.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for TeamService.removeMember
 */
public final class RemoveMemberContinuation extends ContinuationImpl {
    public final TeamService owner;
    public java.lang.Object result;
    public app.api.TeamService caller;
    public int state;

    public RemoveMemberContinuation(TeamService owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        // Sets the sign bit only; 0 becomes 0x80000000.
        state = state | 0x80000000;
        return owner.removeMember(null, null, this);
    }
}
