/*
 * Resume state for AttendanceRepository.exportAttendance, keeping the repository, the latest
 * result, and a label counting steps.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of AttendanceRepository.exportAttendance. */
public final class ResumeDeltaTwo extends ContinuationImpl {
    public final AttendanceRepository owner;
    public Object result;
    public AttendanceRepository savedValue;
    public int label;

    public ResumeDeltaTwo(AttendanceRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is forced on, so label is negative on every resumption whatever step was
        // saved.
        this.label |= Integer.MIN_VALUE;
        return owner.exportAttendance(null, null, this);
    }
}
