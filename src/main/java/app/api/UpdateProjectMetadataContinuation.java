/*
 * Keeps the state of InviteRepository.updateProjectMetadata across suspensions; invokeSuspend
 * records the delivered value and re-enters the method with three nulls before this continuation.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateProjectMetadataContinuation extends ContinuationImpl {
    public InviteRepository api;
    public int label;
    public final InviteRepository owner;
    public Object result;

    public UpdateProjectMetadataContinuation(InviteRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // With the sign bit set, this call is a resume.
        this.label |= Integer.MIN_VALUE;
        return owner.updateProjectMetadata(null, null, null, this);
    }
}
