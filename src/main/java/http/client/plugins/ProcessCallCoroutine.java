/*
 * Suspend lambda that stores an AnimationFactory in a request's attributes under
 * SubscriptionApi.SEND_KEY. create copies the withDefault flag into a new instance bound to the
 * given RequestBuilder, invoke runs that instance immediately, and invokeSuspend does the single
 * put and finishes with Unit without suspending.
 */
package http.client.plugins;

import app.animation2.AnimationFactory;
import app.watermark2.ResultUtils;
import attributes.AttributeKey;
import continuations.SuspendLambda;
import coroutines.Continuation;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import lang.Unit;
import request.RequestBuilder;

public final class ProcessCallCoroutine extends SuspendLambda implements Function2 {
  /**
   * withDefault is fixed for each instance, becomes the first AnimationFactory argument, and is
   * carried unchanged into every instance that create makes.
   */
  public final boolean withDefault;
  public Object target;

  public ProcessCallCoroutine(boolean z, Continuation continuation) {
    super(2, continuation);
    this.withDefault = z;
  }

  @Override
  public final Continuation create(Object obj, Continuation continuation) {
    ProcessCallCoroutine processCallCoroutine = new ProcessCallCoroutine(this.withDefault,
        continuation);
    processCallCoroutine.target = obj;
    return processCallCoroutine;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    // The builder reaches the new instance through create, so this instance's target is never
    // changed and the same object can be invoked repeatedly.
    ProcessCallCoroutine processCallCoroutine = (ProcessCallCoroutine) create((RequestBuilder) obj,
        (Continuation) obj2);
    Unit unit = Unit.INSTANCE;
    processCallCoroutine.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    // Rethrows a failure result before the attributes are touched.
    ResultUtils.throwOnFailure(obj);
    RequestBuilder requestBuilder = (RequestBuilder) this.target;
    AttributeKey attributeKey = SubscriptionApi.SEND_KEY;
    requestBuilder.attributes.put(attributeKey,
        new AnimationFactory(this.withDefault, 4));
    return Unit.INSTANCE;
  }
}
