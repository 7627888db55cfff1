package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Stores rejectInvite's saved locals and progress between suspensions.
 */
public final class RejectInviteContinuation extends ContinuationImpl {
    public InviteRepository cameraRepository;
    public int label;
    public final InviteRepository owner;
    public Object result;

    public RejectInviteContinuation(InviteRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    /**
     * The sign bit tells rejectInvite to reuse this object. The null arguments are not read then.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.rejectInvite(null, null, this);
    }
}
