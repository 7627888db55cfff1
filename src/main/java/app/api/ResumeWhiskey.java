package app.api;

import coroutines.Continuation;

/** Suspended-call state of AttendanceRepository.deleteWorker. */
public final class ResumeWhiskey extends Continuation {
    public final AttendanceRepository owner;
    public Object result;
    public AttendanceRepository savedValue;
    public int label;

    public ResumeWhiskey(AttendanceRepository owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the resume in the sign bit; the step number in the lower bits is untouched.
        this.label |= Integer.MIN_VALUE;
        return owner.deleteWorker(null, null, this);
    }
}
