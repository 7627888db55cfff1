/*
 * Continuation for CameraPhotoApi.getCameraPhotos: invokeSuspend records the resumed value in
 * result, ORs 0x80000000 into state and re-enters getCameraPhotos with null and itself.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for CameraPhotoApi.getCameraPhotos
 */
public final class GetCameraPhotosContinuation extends ContinuationImpl {
    public final CameraPhotoApi owner;
    public java.lang.Object result;
    public app.api.CameraPhotoApi caller;
    public int state;

    public GetCameraPhotosContinuation(CameraPhotoApi owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        // param0 may hold a value or a wrapped failure; it is saved before re-entry.
        result = param0;
        state = state | 0x80000000;
        return owner.getCameraPhotos(null, this);
    }
}
