/*
 * On each resume, writes param0 to result, ORs 0x80000000 into state and re-enters
 * ProjectApi.inviteMember with three nulls and this, returning what it returns.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for ProjectApi.inviteMember
 */
public final class InviteMemberContinuation extends ContinuationImpl {
    public final ProjectApi owner;
    public java.lang.Object result;
    public app.api.ProjectApi caller;
    public int state;

    /**
     * cont becomes the superclass's completion for the final result.
     */
    public InviteMemberContinuation(ProjectApi owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        state = state | 0x80000000;
        return owner.inviteMember(null, null, null, this);
    }
}
