/*
 * Holds the paused state of AttendanceAiRepository.fetchAssignments; on resume, invokeSuspend
 * stores the result and calls fetchAssignments with only this continuation.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchAssignmentsContinuation extends ContinuationImpl {
    public int label;
    public final AttendanceAiRepository owner;
    public Object result;
    public AttendanceAiRepository scope;

    public FetchAssignmentsContinuation(AttendanceAiRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resume, and the lower bits of label are left as they were.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchAssignments(this);
    }
}
