/*
 * Holds every argument of an auth input field and replays them when Compose invokes it as a
 * composer callback. Kind 0 draws the regular field and any other kind the compact one. Both
 * receive the same ten captured values in identical order, then the composer and the changed value
 * passed to invoke.
 */
package com.elvaria.jalderel.ui;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * 按 [kind] 分派的输入框重组回调。
 */
public final class AuthFieldBlock implements Function2 {
   public final int kind;
   public final String firstText;
   public final String secondText;
   /**
    * May be null and is passed through as is, so a null reaches the field helper unchanged.
    */
   public final Integer number;
   public final float weight;
   public final boolean enabled;
   public final boolean visible;
   public final Function1 callback;
   /**
    * Two captured int flags are forwarded alongside the changed value given at call time; the
    * field helpers interpret them.
    */
   public final int flags;
   public final int changedFlags;

   public AuthFieldBlock(String firstText, String secondText, Integer number, float weight, boolean enabled, boolean visible, Function1 callback, int flags, int changedFlags, int kind) {
      this.kind = kind;
      this.firstText = firstText;
      this.secondText = secondText;
      this.number = number;
      this.weight = weight;
      this.enabled = enabled;
      this.visible = visible;
      this.callback = callback;
      this.flags = flags;
      this.changedFlags = changedFlags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int kind = this.kind;
      switch (kind) {
         case 0: {
            Composer composer = (Composer) composerArg;
            // Fails with an exception if the changed argument is null or not an Integer.
            int changed = (Integer) changedArg;
            return AuthChromeKt.invokeAuthField(this.firstText, this.secondText, this.number, this.weight, this.enabled, this.visible, this.callback, this.flags, this.changedFlags, composer, changed);
         }
         default: {
            Composer composer = (Composer) composerArg;
            int changed = (Integer) changedArg;
            return AuthChromeKt.invokeAuthFieldCompact(this.firstText, this.secondText, this.number, this.weight, this.enabled, this.visible, this.callback, this.flags, this.changedFlags, composer, changed);
         }
      }
   }
}
