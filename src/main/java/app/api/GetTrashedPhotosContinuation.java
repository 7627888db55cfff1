/*
 * Resume object for CameraPhotoApi.getTrashedPhotos, which takes only the continuation; each
 * resume stores param0, flags state and calls getTrashedPhotos again with this.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for CameraPhotoApi.getTrashedPhotos
 */
public final class GetTrashedPhotosContinuation extends ContinuationImpl {
    public final CameraPhotoApi owner;
    public java.lang.Object result;
    public app.api.CameraPhotoApi caller;
    public int state;

    public GetTrashedPhotosContinuation(CameraPhotoApi owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        // param0 may be a value or a wrapped failure.
        result = param0;
        state = state | 0x80000000;
        return owner.getTrashedPhotos(this);
    }
}
