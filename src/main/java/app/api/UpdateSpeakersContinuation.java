/*
 * Suspension state for AttendanceAiRepository.updateSpeakers; invokeSuspend saves the value
 * delivered on resume and calls updateSpeakers with null and this object.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateSpeakersContinuation extends ContinuationImpl {
    public int label;
    public final AttendanceAiRepository owner;
    public Object result;
    public AttendanceAiRepository scope;

    public UpdateSpeakersContinuation(AttendanceAiRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing in the sign bit leaves the step count intact.
        this.label |= Integer.MIN_VALUE;
        return this.owner.updateSpeakers(null, this);
    }
}
