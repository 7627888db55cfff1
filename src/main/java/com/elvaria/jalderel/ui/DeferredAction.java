/*
 * Defers one of two calls behind a no-argument action and casts its two untyped fields only at
 * invoke time. Kind 0 submits through the auth helper, with first as the action. Any other kind
 * passes first as a TextFieldValue2 and second as a MutableState to the caret-field sync handler.
 */
package com.elvaria.jalderel.ui;

import androidx.compose.runtime.MutableState;

import app.ime.TextFieldValue2;
import kotlin.jvm.functions.Function0;

/**
 * 按 [kind] 分派的无参回调。
 */
public final class DeferredAction implements Function0 {
   public final int kind;
   public final Object first;
   public final Object second;

   /**
    * Nothing ties kind to the field types; a mismatch surfaces as a ClassCastException when the
    * action is invoked.
    */
   public DeferredAction(int kind, Object first, Object second) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   @Override
   public final Object invoke() {
      int kind = this.kind;
      switch (kind) {
         case 0:
            return AuthChromeKt.invokeAuthSubmit((Function0) this.first, (ld.b0_2) this.second);
         default:
            return CaretFieldKt.onCaretFieldSynced((TextFieldValue2) this.first, (MutableState) this.second);
      }
   }
}
