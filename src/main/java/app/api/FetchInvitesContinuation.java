/*
 * Saves the progress of InviteService.fetchInvites between suspensions; invokeSuspend records the
 * value it resumes with and re-enters fetchInvites, which takes no argument besides this
 * continuation.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchInvitesContinuation extends ContinuationImpl {
    public InviteService cameraRepository;
    public int label;
    public final InviteService owner;
    public Object result;

    public FetchInvitesContinuation(InviteService owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    /**
     * The sign bit tells fetchInvites to reuse this object.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR keeps the step number in the low bits.
        this.label |= Integer.MIN_VALUE;
        return owner.fetchInvites(this);
    }
}
