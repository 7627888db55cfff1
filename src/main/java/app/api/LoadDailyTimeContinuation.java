/*
 * On resume, records param0, ORs 0x80000000 into state and re-enters
 * TimeWindowLoader.loadDailyTime(null, this); it holds no fields beyond owner, result and state.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for TimeWindowLoader.loadDailyTime
 */
public final class LoadDailyTimeContinuation extends ContinuationImpl {
    public final TimeWindowLoader owner;
    public java.lang.Object result;
    public int state;

    public LoadDailyTimeContinuation(TimeWindowLoader owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        // param0 may be a value or a wrapped failure.
        result = param0;
        state = state | 0x80000000;
        return owner.loadDailyTime(null, this);
    }
}
