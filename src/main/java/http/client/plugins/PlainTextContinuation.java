package http.client.plugins;

import continuations.ContinuationImpl;
import coroutines.Continuation;
import lang.Unit;

public final class PlainTextContinuation extends ContinuationImpl {
  public int label;
  public Object result;

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // high bit marks a resumed call
    this.label |= Integer.MIN_VALUE;
    // The result of process is returned as is, including the suspended marker.
    return SubscriptionApi.process(null, null, null, this);
  }

  public PlainTextContinuation(Continuation continuation) {
    super(continuation);
  }
}
