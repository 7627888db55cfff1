/*
 * Continuation for ReportClientErrorContinuation.process. It holds the owning object, the current
 * state, the result and the label. On resume it stores the result, sets the label's high bit and
 * calls the owner's process again, passing itself.
 */
package http.client.plugins;

import continuations.ContinuationImpl;

public final class TransformContinuation extends ContinuationImpl {
  public ReportClientErrorContinuation current;
  public Object result;
  public int label;
  public final ReportClientErrorContinuation owner;

  public TransformContinuation(ReportClientErrorContinuation reportClientErrorContinuation,
      ContinuationImpl continuation) {
    super(continuation);
    this.owner = reportClientErrorContinuation;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // high bit marks a resumed call
    this.label |= Integer.MIN_VALUE;
    return this.owner.process(null, this);
  }
}
