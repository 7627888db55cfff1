/*
 * Forwards incoming text, together with the same captured number, to the auth field commit helper
 * for kind 0 or to the clear helper otherwise.
 */
package com.elvaria.jalderel.ui;

import kotlin.jvm.functions.Function1;

/**
 * 按 [kind] 分派的文本回调。
 */
public final class StringCallback implements Function1 {
   public final int kind;
   /**
    * May be null and is passed on unchanged; a null text argument also casts without error.
    */
   public final Integer value;

   public StringCallback(Integer value, int kind) {
      this.kind = kind;
      this.value = value;
   }

   @Override
   public final Object invoke(Object text) {
      int kind = this.kind;
      switch (kind) {
         case 0:
            return AuthChromeKt.invokeAuthFieldCommit(this.value, (String) text);
         default:
            return AuthChromeKt.invokeAuthFieldClear(this.value, (String) text);
      }
   }
}
