package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for ApiService2.checkAppVersion
 */
public final class CheckAppVersionContinuation extends ContinuationImpl {
    public final ApiService2 owner;
    public java.lang.Object result;
    public app.api.ApiService2 caller;
    public int state;

    public CheckAppVersionContinuation(ApiService2 owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        state = state | 0x80000000;
        // The int argument is a placeholder 0; values needed after resuming must live in this
        // object.
        return owner.checkAppVersion(null, 0, this);
    }
}
