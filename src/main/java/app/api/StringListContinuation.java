/*
 * Continuation for AttendanceAiRepository.invoke2 that, besides the step counter and the resumed
 * value, has slots for an index, a string and two lists; invokeSuspend stores the result and
 * re-enters invoke2.
 */
package app.api;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StringListContinuation extends ContinuationImpl {
    /**
     * These are slot fields, and invokeSuspend itself neither reads nor writes them.
     */
    public int attendeeIndex;
    public String context;
    public List coordinateValues;
    public List existing;
    public int label;
    public final AttendanceAiRepository owner;
    public Object result;
    public AttendanceAiRepository scope;

    public StringListContinuation(AttendanceAiRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.invoke2(null, this);
    }
}
