/*
 * Resumption state for LogApiClient.checkUpgrade; invokeSuspend keeps the incoming result and
 * re-enters checkUpgrade with this object.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CheckUpgradeContinuation extends ContinuationImpl {
    public LogApiClient logApiRepository;
    public int label;
    public final LogApiClient owner;
    public Object result;

    public CheckUpgradeContinuation(LogApiClient owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The three nulls and false fill checkUpgrade's other parameters; the continuation sits
        // fourth, before the boolean.
        return owner.checkUpgrade(null, null, null, this, false);
    }
}
