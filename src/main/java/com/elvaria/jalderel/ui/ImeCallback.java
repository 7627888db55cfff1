/*
 * Shares one input-method state object between two callbacks. Kind 0 disposes that state's effect
 * when handed a disposable-effect scope. Any other kind passes incoming keyboard params to the
 * state's static handler.
 */
package com.elvaria.jalderel.ui;

import androidx.compose.runtime.DisposableEffectScope;

import app.gesture.KeyboardParams;
import kotlin.jvm.functions.Function1;

/**
 * 按 [kind] 分派的输入法状态回调。
 */
public final class ImeCallback implements Function1 {
   public final int kind;
   public final ZhujImeState state;

   /**
    * The argument type that invoke expects depends on kind.
    */
   public ImeCallback(ZhujImeState state, int kind) {
      this.kind = kind;
      this.state = state;
   }

   @Override
   public final Object invoke(Object argument) {
      int kind = this.kind;
      switch (kind) {
         case 0:
            return ZhujImeKt.disposeZhujImeEffect(this.state, (DisposableEffectScope) argument);
         default:
            return ZhujImeState.onImeParams(this.state, (KeyboardParams) argument);
      }
   }
}
