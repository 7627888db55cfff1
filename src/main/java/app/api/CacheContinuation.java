/*
 * Saves the progress of AttendanceRepository.mCache between suspensions; when the awaited value
 * arrives, invokeSuspend records it and calls mCache again with this object.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CacheContinuation extends ContinuationImpl {
    public AttendanceRepository cloudRepository;
    public int label;
    public final AttendanceRepository owner;
    public Object result;

    public CacheContinuation(AttendanceRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit lets mCache tell a resume from a fresh call.
        this.label |= Integer.MIN_VALUE;
        return owner.mCache(null, this);
    }
}
