/*
 * Resume object whose invokeSuspend stores param0, marks state with its sign bit and calls
 * CameraPhotoApi.getCameraPhotos(null, this); it keeps only owner, result and state.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for CameraPhotoApi.getCameraPhotos (the photo list of a project)
 */
public final class GetCameraPhotoListContinuation extends ContinuationImpl {
    public final CameraPhotoApi owner;
    public java.lang.Object result;
    public int state;

    public GetCameraPhotoListContinuation(CameraPhotoApi owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        // Sets the sign bit only; state 0 becomes 0x80000000.
        state = state | 0x80000000;
        return owner.getCameraPhotos(null, this);
    }
}
