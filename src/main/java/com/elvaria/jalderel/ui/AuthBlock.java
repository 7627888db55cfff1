/*
 * Wraps one auth-screen composable call as a composer callback, holding its arguments until
 * Compose invokes it. Kind 0 draws the toggle, kind 1 the banner, and any other kind the footer.
 * All three receive the same captured flag, block and two ints in the same order, followed by the
 * composer and the changed value from the call.
 */
package com.elvaria.jalderel.ui;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * 按 [kind] 分派的重组回调。
 */
public final class AuthBlock implements Function2 {
   public final int kind;
   public final boolean flag;
   public final Function0 block;
   public final int firstValue;
   public final int secondValue;

   /**
    * The kind comes last here, so a caller picks the piece by the final argument; every branch
    * forwards the other four values unchanged.
    */
   public AuthBlock(boolean flag, Function0 block, int firstValue, int secondValue, int kind) {
      this.kind = kind;
      this.flag = flag;
      this.block = block;
      this.firstValue = firstValue;
      this.secondValue = secondValue;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int kind = this.kind;
      switch (kind) {
         case 0: {
            Composer composer = (Composer) composerArg;
            // Unboxing throws if the changed argument is null or not an Integer.
            int changed = (Integer) changedArg;
            return AuthChromeKt.invokeAuthToggle(this.flag, this.block, this.firstValue, this.secondValue, composer, changed);
         }
         case 1: {
            Composer composer = (Composer) composerArg;
            int changed = (Integer) changedArg;
            return AuthChromeKt.invokeAuthBanner(this.flag, this.block, this.firstValue, this.secondValue, composer, changed);
         }
         default: {
            Composer composer = (Composer) composerArg;
            int changed = (Integer) changedArg;
            return AuthChromeKt.invokeAuthFooter(this.flag, this.block, this.firstValue, this.secondValue, composer, changed);
         }
      }
   }
}
