/*
 * Resume state for AttendanceRepository.getAttendance, keeping the repository, the latest result
 * delivered, and a label counting steps.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of AttendanceRepository.getAttendance. */
public final class ResumeSierraTwo extends ContinuationImpl {
    public final AttendanceRepository owner;
    public Object result;
    public AttendanceRepository savedValue;
    public int label;

    public ResumeSierraTwo(AttendanceRepository owner, ContinuationImpl completion) {
        // completion is the caller's continuation, resumed by ContinuationImpl when getAttendance
        // completes with a value or an exception.
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.getAttendance(null, null, this);
    }
}
