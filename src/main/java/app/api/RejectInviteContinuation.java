package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Stores rejectInvite's saved locals and progress between suspensions.
 */
public final class RejectInviteContinuation extends ContinuationImpl {
    public InviteService cameraRepository;
    public int label;
    public final InviteService owner;
    public Object result;

    public RejectInviteContinuation(InviteService owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    /**
     * The sign bit tells rejectInvite to reuse this object. The null argument is not read then.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.rejectInvite(null, this);
    }
}
