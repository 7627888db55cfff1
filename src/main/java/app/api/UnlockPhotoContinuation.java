/*
 * Resumes CameraPhotoApi.unlockPhoto by saving the resumed value, setting the sign bit of state
 * and calling unlockPhoto(null, this).
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for CameraPhotoApi.unlockPhoto
 */
public final class UnlockPhotoContinuation extends ContinuationImpl {
    public final CameraPhotoApi owner;
    public java.lang.Object result;
    public app.api.CameraPhotoApi caller;
    public int state;

    /**
     * cont becomes the superclass's completion; owner stays fixed for every resume.
     */
    public UnlockPhotoContinuation(CameraPhotoApi owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        state = state | 0x80000000;
        return owner.unlockPhoto(null, this);
    }
}
