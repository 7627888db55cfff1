/*
 * Resumes AppService.reportClientError by saving param0, setting the sign bit of state and calling
 * reportClientError(null, this), whose return is passed straight back.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for AppService.reportClientError
 */
public final class ReportClientErrorContinuation extends ContinuationImpl {
    public final AppService owner;
    public java.lang.Object result;
    public app.api.AppService caller;
    public int state;

    /**
     * cont is the superclass completion; owner is final, so resumes reach one AppService.
     */
    public ReportClientErrorContinuation(AppService owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        state = state | 0x80000000;
        return owner.reportClientError(null, this);
    }
}
