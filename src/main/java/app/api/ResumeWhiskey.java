/*
 * Resume state for AttendanceRepository.deleteWorker, holding the repository, the latest result
 * delivered, and a label counting steps.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of AttendanceRepository.deleteWorker. */
public final class ResumeWhiskey extends ContinuationImpl {
    public final AttendanceRepository owner;
    public Object result;
    public AttendanceRepository savedValue;
    public int label;

    public ResumeWhiskey(AttendanceRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters deleteWorker with this object as continuation, returning whatever it yields
        // without change to the resume loop.
        return owner.deleteWorker(null, null, this);
    }
}
