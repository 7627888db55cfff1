/*
 * Wraps one stored ClickAction as a one-argument callback and, on invoke, passes it with the
 * incoming argument to one of twelve static handlers picked by the variant. Variants 0 to 10
 * expect an EventArgs argument, and every other value takes the default branch, which unboxes a
 * Boolean instead. The handler's return value is passed back unchanged.
 */
package com.elvaria.jalderel.pages;

import j7.EventArgs;

import zc.ClickAction;
import zc.Function1;

public final class ClickActionDispatcher implements Function1 {
    /**
     * This picks the branch in invoke and is never range-checked, so any value outside 0 to 10,
     * negative ones included, runs the Boolean branch.
     */
    public final int variant;

    public final ClickAction callback;

    public ClickActionDispatcher(ClickAction clickAction, int i) {
        this.variant = i;
        this.callback = clickAction;
    }

    @Override // zc.Function1
    public final Object invoke(Object obj) {
        // Every branch passes the stored callback first and the cast argument second, and an
        // argument of the wrong type for the chosen variant fails with ClassCastException.
        switch (variant) {
            case 0:
                EventArgs event = (EventArgs) obj;
                return AccountPagesKt$ZhujAiChat$4$1$3$1.runDismissKeyboard(callback, event);
            case 1:
                EventArgs event2 = (EventArgs) obj;
                return AccountPagesKt$ZhujAiV2$19$1$7$1.dismissCallback(callback, event2);
            case 2:
                EventArgs args = (EventArgs) obj;
                return AccountPagesKt$ZhujCalculator$1$1.invokeDismissKeyboard(callback, args);
            case 3:
                EventArgs event3 = (EventArgs) obj;
                return AccountPagesKt$ZhujFeedback$3$1.dismissKeyboard(callback, event3);
            case 4:
                EventArgs event4 = (EventArgs) obj;
                return AccountPagesKt$ZhujSupport$6$1$6$1.runDismissKeyboard(callback, event4);
            case 5:
                EventArgs args2 = (EventArgs) obj;
                return AiTemplatePagesKt$TemplateEditor$1$1.runCallback(callback, args2);
            case 6:
                EventArgs args3 = (EventArgs) obj;
                return LogPagesKt$ZhujAiLog$4$1$1$1.invokeDismissAction(callback, args3);
            case 7:
                EventArgs event5 = (EventArgs) obj;
                return LogPagesKt$ZhujLogEditor$20$1$1$1.invokeDismissKeyboardAction(callback, event5);
            case 8:
                EventArgs event6 = (EventArgs) obj;
                return WorkPagesKt$ZhujOrderEditor$4$1.dismissKeyboardCallback(callback, event6);
            case 9:
                EventArgs event7 = (EventArgs) obj;
                // Variants 9 and 10 call the same class but different methods on it, so their
                // numbers are not interchangeable.
                return ZhujWatermarkCameraKt$WatermarkCard$10$1.runOnReset(callback, event7);
            case 10:
                EventArgs event8 = (EventArgs) obj;
                return ZhujWatermarkCameraKt$WatermarkCard$10$1.runOnOpenStyle(callback, event8);
            default:
                boolean checked = ((Boolean) obj).booleanValue();
                return WorkPagesKt.onCheckedChange(callback, checked);
        }
    }
}
