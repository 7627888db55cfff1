/*
 * Resume object for CameraPhotoApi.permanentlyDeletePhoto; on resume it writes param0 to result,
 * sets the sign bit of state and calls permanentlyDeletePhoto with null and this.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for CameraPhotoApi.permanentlyDeletePhoto
 */
public final class PermanentlyDeletePhotoContinuation extends ContinuationImpl {
    public final CameraPhotoApi owner;
    public java.lang.Object result;
    public app.api.CameraPhotoApi caller;
    public int state;

    public PermanentlyDeletePhotoContinuation(CameraPhotoApi owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        // Sets the sign bit only; state 6 becomes 0x80000006.
        state = state | 0x80000000;
        return owner.permanentlyDeletePhoto(null, this);
    }
}
