/*
 * Continuation for AttendanceRepository.updateWorker: label and result carry its progress, and
 * invokeSuspend re-enters updateWorker with three nulls and this object.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateWorkerContinuation extends ContinuationImpl {
    public AttendanceRepository cameraRepository;
    public int label;
    public final AttendanceRepository owner;
    public Object result;

    public UpdateWorkerContinuation(AttendanceRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks the call as a resume.
        this.label |= Integer.MIN_VALUE;
        return owner.updateWorker(null, null, null, this);
    }
}
