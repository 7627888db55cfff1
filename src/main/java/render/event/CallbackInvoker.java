/*
 * Function1 adapter that routes a call to a stored ClickAction according to kind. Kinds 0 and 1
 * run the action and return Unit. Kinds 2 and 3 pass the action, together with the argument, to
 * static helpers on the camera-view-event class and the vsync module class. Any other kind runs
 * the action and returns false.
 */
package render.event;

import com.tencent.kuikly.core.module.VsyncModule;
import com.tencent.kuiklybase.KRCameraViewEvent;
import functions.ClickAction;
import functions.Function1;
import lang.Unit;

public final class CallbackInvoker implements Function1 {
  public final int kind;
  public final ClickAction callback;

  public CallbackInvoker(ClickAction clickAction, int i) {
    this.kind = i;
    this.callback = clickAction;
  }

  @Override
  public final Object invoke(Object obj) {
    int i = this.kind;
    ClickAction clickAction = this.callback;
    switch (i) {
      case 0:
        clickAction.invoke();
        return Unit.INSTANCE;
      case 1:
        clickAction.invoke();
        return Unit.INSTANCE;
      case 2:
        return KRCameraViewEvent.k(obj, clickAction);
      case 3:
        // Kind 3 needs an Integer argument; any other type fails the cast with ClassCastException,
        // and null fails the unboxing.
        return VsyncModule.e(clickAction, ((Integer) obj).intValue());
      default:
        clickAction.invoke();
        return Boolean.FALSE;
    }
  }
}
