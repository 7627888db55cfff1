/*
 * Suspend lambda with two behaviors, chosen by kind and fixed by the constructor. The (int,
 * Continuation) constructor gives kind 0, which checks a RequestBuilder's attributes; the
 * CameraScope constructor gives kind 1, which runs that scope's action. invoke builds a fresh
 * instance for each call and runs its invokeSuspend at once, and invokeSuspend reads the builder
 * or the scope from target.
 */
package http.client.plugins;

import app.ui.textfield.CameraScope;
import app.watermark2.ResultUtils;
import attributes.AttributeKey;
import attributes.Attributes;
import continuations.SuspendLambda;
import coroutines.Continuation;
import functions.ComposableFunction3;
import intrinsics.CoroutineSingletons;
import lang.Unit;
import request.RequestBuilder;
import scope.CoroutineScope;

public final class PluginInstallCoroutine extends SuspendLambda implements ComposableFunction3 {
  public final int kind;
  /**
   * target holds the RequestBuilder for kind 0 or the CameraScope for kind 1; kind 0 gets it
   * assigned after construction, and kind 1 gets it in the constructor.
   */
  public Object target;

  public PluginInstallCoroutine(int i, Continuation continuation) {
    super(i, continuation);
    this.kind = 0;
  }

  @Override
  public final Object invoke(Object obj, Object obj2, Object obj3) {
    int i = this.kind;
    switch (i) {
      case 0:
        RequestBuilder requestBuilder = (RequestBuilder) obj;
        // The new kind-0 instance, with arity 3, receives the builder as its target, so this
        // instance's own target stays untouched; the run either throws or finishes, and invoke
        // then returns null.
        PluginInstallCoroutine pluginInstallCoroutine = new PluginInstallCoroutine(3,
            (Continuation) obj3);
        pluginInstallCoroutine.target = requestBuilder;
        Unit unit = Unit.INSTANCE;
        pluginInstallCoroutine.invokeSuspend(unit);
        return null;
      default:
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        ((Number) obj2).floatValue();
        // The new kind-1 instance reuses this instance's CameraScope, so kind-1 invoke depends on
        // target having been set by the CameraScope constructor.
        PluginInstallCoroutine pluginInstallCoroutine2 = new PluginInstallCoroutine(
            (CameraScope) this.target, (Continuation) obj3);
        Unit unit2 = Unit.INSTANCE;
        pluginInstallCoroutine2.invokeSuspend(unit2);
        return unit2;
    }
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    Object obj2 = this.target;
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    switch (this.kind) {
      case 0:
        // Rethrows if the resumed value is a failure result, before any attribute is read.
        ResultUtils.throwOnFailure(obj);
        Attributes attributes = ((RequestBuilder) obj2).attributes;
        AttributeKey attributeKey = AttributeKeys.PLUGIN_ATTRIBUTE;
        // If the plugin attribute is present on the builder, this throws ClassCastException; if it
        // is absent, the run ends by returning null without suspending.
        if (attributes.get(attributeKey) != null) {
          throw new ClassCastException();
        }
        return null;
      default:
        ResultUtils.throwOnFailure(obj);
        ((CameraScope) this.target).action.invoke();
        return Unit.INSTANCE;
    }
  }

  public PluginInstallCoroutine(CameraScope cameraScope, Continuation continuation) {
    super(3, continuation);
    this.kind = 1;
    this.target = cameraScope;
  }
}
