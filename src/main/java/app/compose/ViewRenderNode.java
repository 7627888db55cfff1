/*
 * SheetState subclass that handles pointer input. Its runLayout creates a press handler, a start
 * handler wrapping a gesture callback, and an end handler, all around the pointer input scope. It
 * passes them with the continuation to ld.d0_2.j. The suspend marker is returned when that call
 * suspends, and Unit otherwise.
 */
package app.compose;

import lc.Unit;
import qc.CoroutineSingletons;
import zc.Function0;

public class ViewRenderNode extends SheetState {
    @Override
    public final Object runLayout(p7.p_2 pointerInputScope, SwitchSuspendLambda continuation) {
        PressHandlerLambda pressHandler = new PressHandlerLambda(this, null, 0);
        com.tencent.kuiklybase.android.a_2 gestureCallback = new com.tencent.kuiklybase.android.a_2(this, 7);
        i6.x_2 defaults = i6.w0_2.a;
        i6.l0_2 startHandler = new i6.l0_2(gestureCallback, pointerInputScope, 0);
        i6.g0_2 endHandler = new i6.g0_2(pointerInputScope);
        Object result = ld.d0_2.j(new ac.h_2(pointerInputScope, pressHandler, startHandler, endHandler, null), continuation);
        // Any result other than the suspend marker is collapsed to Unit, so callers only ever see
        // one of those two values.
        if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
            result = Unit.a;
        }
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        if (result == coroutineSingletons) {
            return result;
        }
        return Unit.a;
    }

    /**
     * All arguments go unchanged to the SheetState constructor.
     */
    public ViewRenderNode(k6.i_2 source, IndicationFactory factory, boolean flag, x7.h_2 options, Function0 action) {
        super(source, factory, flag, options, action);
    }
}
