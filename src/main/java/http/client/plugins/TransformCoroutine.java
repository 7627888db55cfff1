/*
 * Suspend lambda with three behaviors chosen by kind: 0 checks the attributes of a response's
 * client, 1 tests a FlowState, and 2 tests a Body. create makes a fresh instance of the same kind
 * with arity 2 and the argument as its target, invoke runs it at once, and invokeSuspend returns
 * without suspending.
 */
package http.client.plugins;

import app.flow.FlowState;
import app.watermark2.ResultUtils;
import attributes.AttributeKey;
import attributes.Attributes;
import content.Body;
import continuations.SuspendLambda;
import coroutines.Continuation;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import lang.Unit;
import response.ApiResponse;

public final class TransformCoroutine extends SuspendLambda implements Function2 {
  public Object target;
  public final int kind;

  public TransformCoroutine(int i, int i2, Continuation continuation) {
    super(i, continuation);
    this.kind = i2;
  }

  @Override
  public final Continuation create(Object obj, Continuation continuation) {
    // The three branches differ only in the kind they pass on, so each new instance keeps this
    // instance's kind and always has arity 2.
    int i = this.kind;
    TransformCoroutine transformCoroutine;
    switch (i) {
      case 0:
        transformCoroutine = new TransformCoroutine(2, 0, continuation);
        transformCoroutine.target = obj;
        return transformCoroutine;
      case 1:
        transformCoroutine = new TransformCoroutine(2, 1, continuation);
        transformCoroutine.target = obj;
        return transformCoroutine;
      default:
        transformCoroutine = new TransformCoroutine(2, 2, continuation);
        transformCoroutine.target = obj;
        return transformCoroutine;
    }
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    int i = this.kind;
    switch (i) {
      // Kind 0 discards the result of invokeSuspend and returns null, while kinds 1 and 2 return
      // the Boolean it computes.
      case 0:
        ((TransformCoroutine) create((ApiResponse) obj,
            (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        return null;
      case 1:
        return ((TransformCoroutine) create((FlowState) obj,
            (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
      default:
        return ((TransformCoroutine) create((Body) obj,
            (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    Object obj2 = this.target;
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    int i = this.kind;
    // z starts as true, and a branch can only clear it.
    boolean z = true;
    switch (i) {
      case 0:
        ResultUtils.throwOnFailure(obj);
        // Reads CLIENT_ATTRIBUTE from the client that made the response's call; if it is present
        // this throws ClassCastException, and otherwise it returns null.
        Attributes attributes = ((ApiResponse) obj2).getCall().getClient().getAttributes();
        AttributeKey attributeKey = AttributeKeys.CLIENT_ATTRIBUTE;
        if (attributes.get(attributeKey) != null) {
          throw new ClassCastException();
        }
        return null;
      case 1:
        ResultUtils.throwOnFailure(obj);
        // Returns false only for FlowState.START and true for every other value, including null.
        if (((FlowState) obj2) == FlowState.START) {
          z = false;
        }
        return Boolean.valueOf(z);
      default:
        ResultUtils.throwOnFailure(obj);
        // Returns true when a body is present and false when it is null.
        if (((Body) obj2) == null) {
          z = false;
        }
        return Boolean.valueOf(z);
    }
  }
}
