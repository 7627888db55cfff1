/*
 * Keeps the suspended state of ConsentRepository.putConsent, saving the repository, a
 * TokenManager, a key and a context between suspensions so the call can resume where it stopped.
 */
package bridge;

import android.content.Context;

import obtaro.TokenManager;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SecondStepContinuation extends ContinuationImpl {
    public final ConsentRepository owner;
    public ConsentRepository cachedOwner;
    public TokenManager request;
    public String key;
    public Context context;
    public Object result;
    public int state;

    public SecondStepContinuation(ConsentRepository repository, Continuation continuation) {
        super(continuation);
        this.owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumption rather than a fresh call, so label 2 becomes 2 |
        // Integer.MIN_VALUE = -2147483646, and putConsent reads the saved fields instead of the
        // null arguments.
        this.state |= Integer.MIN_VALUE;
        return this.owner.putConsent(null, null, null, this);
    }
}
