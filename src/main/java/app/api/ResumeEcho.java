/*
 * Resume state for AttendanceRepository.checkIn, holding the repository, the result delivered on
 * resume, and a step label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of AttendanceRepository.checkIn. */
public final class ResumeEcho extends ContinuationImpl {
    public final AttendanceRepository owner;
    public Object result;
    public AttendanceRepository savedValue;
    public int label;

    public ResumeEcho(AttendanceRepository owner, ContinuationImpl completion) {
        // completion is the continuation of checkIn's caller, resumed by ContinuationImpl when
        // checkIn returns a value or throws.
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.checkIn(null, null, this);
    }
}
