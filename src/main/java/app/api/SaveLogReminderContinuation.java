/*
 * Resumes AppService.saveLogReminder: invokeSuspend saves param0, sets the sign bit of state and
 * calls saveLogReminder(null, null, null, this).
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for AppService.saveLogReminder
 */
public final class SaveLogReminderContinuation extends ContinuationImpl {
    public final AppService owner;
    public java.lang.Object result;
    /**
     * limit, count and enabled are nullable boxed fields that invokeSuspend neither reads nor
     * writes.
     */
    public java.lang.Integer limit;
    public java.lang.Integer count;
    public java.lang.Boolean enabled;
    public app.api.AppService caller;
    public int state;

    public SaveLogReminderContinuation(AppService owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        // The low bits are kept; 0 becomes 0x80000000.
        state = state | 0x80000000;
        return owner.saveLogReminder(null, null, null, this);
    }
}
