/*
 * Suspension state for SubscriptionApi.fetch: it keeps a response, an iterator and the label
 * between suspensions. On resume it stores the incoming result and calls fetch again, passing
 * itself as the continuation.
 */
package http.client.plugins;

import continuations.ContinuationImpl;
import coroutines.Continuation;
import java.util.Iterator;
import response.ApiResponse;

public final class IteratorContinuation extends ContinuationImpl {
  public ApiResponse response;
  public Iterator iterator;
  public int label;
  public Object result;

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // high bit marks a resumed call
    this.label |= Integer.MIN_VALUE;
    return SubscriptionApi.fetch(null, null, this);
  }

  public IteratorContinuation(Continuation continuation) {
    super(continuation);
  }
}
