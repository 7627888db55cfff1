/*
 * Resumable frame for a suspended call on a pointer dispatcher: each resume saves the value, sets
 * the sign bit of state while keeping its low bits, and re-enters owner.withTimeoutOrNull with
 * itself; job persists across resumes.
 */
package app.pointer;

import coroutines.Completion;
import coroutines.Continuation;
import jobs.DeferredJob;

public final class PointerEventContinuation extends Continuation {
  public DeferredJob job;

  public int state;

  public Object result;
  public final PointerDispatcherImpl owner;

  public PointerEventContinuation(PointerDispatcherImpl receiver, Completion continuation) {
    super(continuation);
    this.owner = receiver;
  }

  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.state |= Integer.MIN_VALUE;
    return owner.withTimeoutOrNull(0L, null, this);
  }
}
