/*
 * Keeps the suspended state of ConsentRepository.deleteConsent, saving the repository, a
 * TokenManager, a key and a context between suspensions so the call can resume where it stopped.
 */
package bridge;

import android.content.Context;

import obtaro.TokenManager;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FirstStepContinuation extends ContinuationImpl {
    public final ConsentRepository owner;
    public ConsentRepository cachedOwner;
    public TokenManager request;
    public String key;
    public Context context;
    public Object result;
    public int state;

    public FirstStepContinuation(ConsentRepository repository, Continuation continuation) {
        super(continuation);
        this.owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumption rather than a fresh call, so label 1 becomes 1 |
        // Integer.MIN_VALUE = -2147483647, and the null arguments give way to the saved fields.
        state |= Integer.MIN_VALUE;
        return this.owner.deleteConsent(null, null, null, this);
    }
}
