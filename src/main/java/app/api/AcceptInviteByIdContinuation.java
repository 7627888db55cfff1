package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Stores acceptInviteById's saved locals and progress between suspensions.
 */
public final class AcceptInviteByIdContinuation extends ContinuationImpl {
    public InviteService cameraRepository;
    public int label;
    public final InviteService owner;
    public Object result;

    public AcceptInviteByIdContinuation(InviteService owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    /**
     * The sign bit tells acceptInviteById to reuse this object. The null argument is not read on
     * resume.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.acceptInviteById(null, this);
    }
}
