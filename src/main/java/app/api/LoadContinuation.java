/*
 * Keeps the position of AttendanceAiRepository.load between suspensions; invokeSuspend stores the
 * delivered result and re-enters load through this object.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    public int label;
    public final AttendanceAiRepository owner;
    public Object result;
    public AttendanceAiRepository scope;

    public LoadContinuation(AttendanceAiRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // load receives null, this continuation and false, in that order.
        return this.owner.load(null, this, false);
    }
}
