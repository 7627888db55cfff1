/*
 * Carries AttendanceAiRepository.check across suspensions: label tracks the step reached, and
 * result receives the value delivered on resume.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CheckContinuation extends ContinuationImpl {
    public int label;
    public final AttendanceAiRepository owner;
    public Object result;
    public AttendanceAiRepository scope;

    public CheckContinuation(AttendanceAiRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // check takes only the continuation, so nothing but this object is passed back in.
        return this.owner.check(this);
    }
}
