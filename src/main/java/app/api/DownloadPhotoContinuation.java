/*
 * Continuation for CameraPhotoApi.downloadPhoto: invokeSuspend writes param0 to result, sets the
 * top bit of state and re-calls downloadPhoto(null, this).
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for CameraPhotoApi.downloadPhoto
 */
public final class DownloadPhotoContinuation extends ContinuationImpl {
    public final CameraPhotoApi owner;
    public java.lang.Object result;
    public app.api.CameraPhotoApi caller;
    public int state;

    public DownloadPhotoContinuation(CameraPhotoApi owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        // Only the sign bit changes; state 5 turns into 0x80000005, with the other bits untouched.
        state = state | 0x80000000;
        return owner.downloadPhoto(null, this);
    }
}
