/*
 * Keeps the progress of ProjectApi.createInviteCode across suspensions, storing each resumed value
 * in result before calling createInviteCode again with this object.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CreateInviteCodeContinuation extends ContinuationImpl {
    public ProjectApi cameraRepository;
    public int label;
    public final ProjectApi owner;
    public Object result;

    public CreateInviteCodeContinuation(ProjectApi owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Turning on the sign bit signals a resume rather than a new call.
        this.label |= Integer.MIN_VALUE;
        return owner.createInviteCode(null, this);
    }
}
