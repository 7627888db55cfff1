package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Stores checkAppVersion's saved locals and progress between suspensions.
 */
public final class CheckAppVersionContinuation extends ContinuationImpl {
    public AppService logApiRepository;
    public int label;
    public final AppService owner;
    public Object result;

    public CheckAppVersionContinuation(AppService owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    /**
     * The sign bit marks a resume, so checkAppVersion reuses this object and ignores the
     * placeholder arguments.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.checkAppVersion(null, 0, this);
    }
}
