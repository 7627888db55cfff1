/*
 * Resume state for AttendanceRepository.createWorker, keeping the repository, the latest result,
 * and a label counting steps.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of AttendanceRepository.createWorker. */
public final class ResumeLima extends ContinuationImpl {
    public final AttendanceRepository owner;
    public Object result;
    public AttendanceRepository savedValue;
    public int label;

    public ResumeLima(AttendanceRepository owner, ContinuationImpl completion) {
        // completion is the caller's continuation, resumed by ContinuationImpl when createWorker
        // finishes with a value or an exception.
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.createWorker(null, null, this);
    }
}
