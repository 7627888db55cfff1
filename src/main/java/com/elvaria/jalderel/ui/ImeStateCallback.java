/*
 * Routes form-field events to the input-method helpers, always handing them the input-method state
 * and the two mutable states captured at construction.
 */
package com.elvaria.jalderel.ui;

import androidx.compose.runtime.MutableState;

import app.state.ClickEvent;
import kotlin.jvm.functions.Function1;

/**
 * 表单输入框的焦点（kind 0）与内容（其余）变化回调。
 */
public final class ImeStateCallback implements Function1 {
   public final int kind;
   public final ZhujImeState imeState;
   public final MutableState state1;
   public final MutableState state2;

   /**
    * State object first selects kind 0, whose argument is cast to a short-named type before
    * reaching the focus handler.
    */
   public ImeStateCallback(ZhujImeState imeState, MutableState state1, MutableState state2) {
      this.kind = 0;
      this.imeState = imeState;
      this.state1 = state1;
      this.state2 = state2;
   }

   /**
    * Mutable states first selects kind 1, which expects a ClickEvent for the value handler.
    */
   public ImeStateCallback(final MutableState state1, final MutableState state2, final ZhujImeState imeState) {
      this.kind = 1;
      this.state1 = state1;
      this.state2 = state2;
      this.imeState = imeState;
   }

   @Override
   public final Object invoke(Object argument) {
      int kind = this.kind;
      switch (kind) {
         case 0: {
            // Kind 0 puts the input-method state ahead of the two states, and kind 1 puts it after
            // them, matching each handler's parameter order.
            i7.u_2 focus = (i7.u_2) argument;
            return ZhujImeKt.onFormFieldFocusChanged(this.imeState, this.state1, this.state2, focus);
         }
         default: {
            ClickEvent event = (ClickEvent) argument;
            return ZhujImeKt.onFormFieldValueChanged(this.state1, this.state2, this.imeState, event);
         }
      }
   }
}
