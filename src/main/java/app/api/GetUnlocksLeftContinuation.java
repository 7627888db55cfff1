/*
 * Resumes CameraPhotoApi.getUnlocksLeft: invokeSuspend saves the incoming value in result, sets
 * the sign bit of state and calls getUnlocksLeft(null, this), returning its outcome.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for CameraPhotoApi.getUnlocksLeft
 */
public final class GetUnlocksLeftContinuation extends ContinuationImpl {
    public final CameraPhotoApi owner;
    public java.lang.Object result;
    public CameraPhotoApi caller;
    public int state;

    public GetUnlocksLeftContinuation(CameraPhotoApi owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        // The lower bits survive; state 3 becomes 0x80000003.
        state = state | 0x80000000;
        return owner.getUnlocksLeft(null, this);
    }
}
