/*
 * Resumption record for InviteRepository.dissolveInviteCode, which invokeSuspend re-enters once a
 * suspended step completes.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DissolveInviteCodeContinuation extends ContinuationImpl {
    public InviteRepository cameraRepository;
    public int label;
    public final InviteRepository owner;
    public Object result;

    public DissolveInviteCodeContinuation(InviteRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Both leading parameters get null on re-entry; the sign bit set just above marks this
        // object as a resume.
        return owner.dissolveInviteCode(null, null, this);
    }
}
