/*
 * Resume state for CameraPhotoApi.uploadPhoto, keeping the owning api, the latest result, and a
 * step label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of CameraPhotoApi.uploadPhoto. */
public final class ResumeFoxtrot extends ContinuationImpl {
    public final CameraPhotoApi owner;
    public Object result;
    public CameraPhotoApi savedValue;
    public int label;

    public ResumeFoxtrot(CameraPhotoApi owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Setting Integer.MIN_VALUE's bit makes label negative, which is how uploadPhoto sees this
        // as a resumption.
        this.label |= Integer.MIN_VALUE;
        return owner.uploadPhoto(null, null, null, null, null, this);
    }
}
