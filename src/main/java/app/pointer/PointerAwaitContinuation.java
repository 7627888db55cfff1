/*
 * Resumable frame for a suspended call on a pointer dispatcher: each resume stores the delivered
 * value, sets the sign bit of state, and re-enters owner.withTimeout with itself.
 */
package app.pointer;

import coroutines.Completion;
import coroutines.Continuation;

public final class PointerAwaitContinuation extends Continuation {
  public int state;

  public Object result;
  public final PointerDispatcherImpl owner;

  public PointerAwaitContinuation(PointerDispatcherImpl receiver, Completion continuation) {
    super(continuation);
    this.owner = receiver;
  }

  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.state |= Integer.MIN_VALUE;
    return owner.withTimeout(0L, null, this);
  }
}
