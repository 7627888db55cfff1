package bridge;

import android.content.Context;

import obtaro.TokenManager;
import continuations.Continuation;

public final class FourthStepContinuation extends Continuation {
    public ConsentRepository cachedOwner;
    public TokenManager request;
    public String key;
    public Context context;
    public Object result;
    public int state;

    public FourthStepContinuation(coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit in state flags re-entry into the static syncConsent, which gets null
        // arguments and relies on the fields saved here.
        this.state |= Integer.MIN_VALUE;
        ConsentRepository repository = ConsentRepository.instance;
        return ConsentRepository.syncConsent(null, null, null, this);
    }
}
