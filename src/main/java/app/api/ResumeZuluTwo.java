/*
 * Resume state for AttendanceRepository.getCheckins, keeping the repository, the latest result
 * delivered, and a label counting steps.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of AttendanceRepository.getCheckins. */
public final class ResumeZuluTwo extends ContinuationImpl {
    public final AttendanceRepository owner;
    public Object result;
    public AttendanceRepository savedValue;
    public int label;

    public ResumeZuluTwo(AttendanceRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters getCheckins with this object as continuation, returning whatever it yields
        // straight to the resume loop.
        return owner.getCheckins(null, null, this);
    }
}
