package app.api;

import coroutines.Continuation;

/** Suspended-call state of CameraPhotoApi.uploadPhoto. */
public final class ResumeFoxtrot extends Continuation {
    public final CameraPhotoApi owner;
    public Object result;
    public CameraPhotoApi savedValue;
    public int label;

    public ResumeFoxtrot(CameraPhotoApi owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The continuation goes fifth, ahead of a trailing null, following uploadPhoto's parameter
        // order.
        return owner.uploadPhoto(null, null, null, null, this, null);
    }
}
