/*
 * Continuation for ProjectApi.getPendingCreatorTransfer: when resumed it saves the incoming value,
 * sets the sign bit of state and calls getPendingCreatorTransfer again with null and itself.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for ProjectApi.getPendingCreatorTransfer
 */
public final class GetPendingCreatorTransferContinuation extends ContinuationImpl {
    public final ProjectApi owner;
    public java.lang.Object result;
    public app.api.ProjectApi caller;
    public int state;

    public GetPendingCreatorTransferContinuation(ProjectApi owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        state = state | 0x80000000;
        // Its return, a value or the suspension marker, is handed straight back.
        return owner.getPendingCreatorTransfer(null, this);
    }
}
