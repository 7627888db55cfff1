/*
 * Wraps an action so that invoking it hands the action and amount to the throttle helper when kind
 * is 0 and to the debounce helper otherwise. It returns whatever that helper returns.
 */
package com.elvaria.jalderel.ui;

import kotlin.jvm.functions.Function0;

/**
 * 包一层点击节流（kind 0）或防抖（其余）的无参回调。
 */
public final class ClickAction implements Function0 {
   public final int kind;
   /**
    * Passed through unchanged; its unit is decided by the helpers.
    */
   public final long amount;
   public final Function0 action;

   public ClickAction(Function0 action, long amount, int kind) {
      this.kind = kind;
      this.amount = amount;
      this.action = action;
   }

   @Override
   public final Object invoke() {
      int kind = this.kind;
      switch (kind) {
         case 0:
            return ZhujClickKt.clickThrottled(this.amount, this.action);
         default:
            return ZhujClickKt.clickDebounced(this.amount, this.action);
      }
   }
}
