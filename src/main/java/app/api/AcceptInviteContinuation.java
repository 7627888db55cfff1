/*
 * Holds the suspended state of InviteService.acceptInvite so that the call can resume after a
 * suspension; invokeSuspend stores the delivered result and re-enters acceptInvite.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AcceptInviteContinuation extends ContinuationImpl {
    public InviteService cameraRepository;
    public int label;
    public final InviteService owner;
    public Object result;

    public AcceptInviteContinuation(InviteService owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit flags this object as a resumed frame.
        this.label |= Integer.MIN_VALUE;
        return owner.acceptInvite(null, this);
    }
}
