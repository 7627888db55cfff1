/*
 * Resume state for AttendanceRepository.deleteCheckin, holding the repository, the result
 * delivered on resume, and a label counting steps.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of AttendanceRepository.deleteCheckin. */
public final class ResumeQuebec extends ContinuationImpl {
    public final AttendanceRepository owner;
    public Object result;
    public AttendanceRepository savedValue;
    public int label;

    public ResumeQuebec(AttendanceRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Forcing the sign bit makes label negative, so deleteCheckin sees a resumption while the
        // low bits keep the step.
        this.label |= Integer.MIN_VALUE;
        return owner.deleteCheckin(null, null, this);
    }
}
