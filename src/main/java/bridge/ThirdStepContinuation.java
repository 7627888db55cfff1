/*
 * Keeps the suspended state of ConsentRepository.sendRequest, holding only the last result and the
 * state label, with no saved arguments.
 */
package bridge;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ThirdStepContinuation extends ContinuationImpl {
    public final ConsentRepository owner;
    public Object result;
    public int state;

    public ThirdStepContinuation(ConsentRepository repository, Continuation continuation) {
        super(continuation);
        this.owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells sendRequest that this call is a resumption, so it ignores the null
        // arguments.
        this.state |= Integer.MIN_VALUE;
        return this.owner.sendRequest(null, null, this);
    }
}
