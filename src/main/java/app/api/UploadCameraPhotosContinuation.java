/*
 * Lets InviteRepository.uploadCameraPhotos resume after suspending: invokeSuspend stores the
 * resumed value in result and calls uploadCameraPhotos with null and this object.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UploadCameraPhotosContinuation extends ContinuationImpl {
    public InviteRepository cameraRepository;
    public int label;
    public final InviteRepository owner;
    public Object result;

    public UploadCameraPhotosContinuation(InviteRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit changes, so the lower bits still hold the step.
        this.label |= Integer.MIN_VALUE;
        return owner.uploadCameraPhotos(null, this);
    }
}
