/*
 * Continuation for TeamService.operateInvite: invokeSuspend records the resumed value, sets the
 * top bit of state and re-enters operateInvite with null, false and itself.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for TeamService.operateInvite
 */
public final class OperateInviteContinuation extends ContinuationImpl {
    public final TeamService owner;
    public java.lang.Object result;
    public app.api.TeamService caller;
    public int state;

    public OperateInviteContinuation(TeamService owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        state = state | 0x80000000;
        // The owner's return value or suspension marker is passed straight back.
        return owner.operateInvite(null, false, this);
    }
}
