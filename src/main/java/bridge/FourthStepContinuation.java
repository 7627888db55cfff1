package bridge;

import android.content.Context;

import obtaro.TokenManager;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FourthStepContinuation extends ContinuationImpl {
    public ConsentRepository cachedOwner;
    public TokenManager request;
    public String key;
    public Context context;
    public Object result;
    public int state;

    public FourthStepContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit in state flags re-entry into syncConsent of the repository object, which gets null
        // arguments and relies on the fields saved here.
        this.state |= Integer.MIN_VALUE;
        ConsentRepository repository = ConsentRepository.INSTANCE;
        return repository.syncConsent(null, null, null, this);
    }
}
