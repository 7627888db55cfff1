/*
 * Resume state for AttendanceRepository.exportCheckins, holding the repository, the latest result
 * delivered and a step label.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of AttendanceRepository.exportCheckins. */
public final class ResumeLimaTwo extends ContinuationImpl {
    public final AttendanceRepository owner;
    public Object result;
    public AttendanceRepository savedValue;
    public int label;

    public ResumeLimaTwo(AttendanceRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters exportCheckins with this object as continuation, returning whatever it yields
        // without change to the resume loop.
        return owner.exportCheckins(null, null, this);
    }
}
