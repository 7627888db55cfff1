/*
 * Continuation for InviteRepository.fetchCameraPhotos: it keeps the step counter and the resumed
 * value, and invokeSuspend re-enters the method with two null arguments.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchCameraPhotosContinuation extends ContinuationImpl {
    public InviteRepository cameraRepository;
    public int label;
    public final InviteRepository owner;
    public Object result;

    public FetchCameraPhotosContinuation(InviteRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this call as a resume.
        this.label |= Integer.MIN_VALUE;
        return owner.fetchCameraPhotos(null, null, this);
    }
}
