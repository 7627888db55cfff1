/*
 * Carries the arguments of one of three composable calls and replays them when invoked as a
 * composer callback. The payload, block and extra fields are untyped, so their meaning depends on
 * kind: an auth choice row for 0, a labelled markup capsule for 1, and a forwarding call for any
 * other kind. Each branch casts the fields back to the types its call needs. A kind paired with
 * the wrong values fails with a ClassCastException.
 */
package com.elvaria.jalderel.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.drawing.PhotoMarkupKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * 按 [kind] 分派的重组回调。
 */
public final class ContentBlock implements Function2 {
   public final int kind;
   public final boolean flag;
   public final Object payload;
   public final Object block;
   public final Object extra;
   public final int flags;

   /**
    * General form: the caller supplies the kind, and it must match the runtime types of payload,
    * block and extra.
    */
   public ContentBlock(boolean flag, Object payload, Object block, Object extra, int flags, int kind) {
      this.kind = kind;
      this.flag = flag;
      this.payload = payload;
      this.block = block;
      this.extra = extra;
      this.flags = flags;
   }

   /**
    * Label-first form for the markup capsule; it always sets kind 1.
    */
   public ContentBlock(final String payload, final boolean flag, final Modifier extra, final Function0 block, final int flags) {
      this.kind = 1;
      this.payload = payload;
      this.flag = flag;
      this.extra = extra;
      this.block = block;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int kind = this.kind;
      switch (kind) {
         case 0: {
            // For kind 0 the payload is the choice callback, and block and extra are both plain
            // actions.
            Function1 choice = (Function1) this.payload;
            Function0 action = (Function0) this.block;
            Function0 secondAction = (Function0) this.extra;
            Composer composer = (Composer) composerArg;
            int changed = (Integer) changedArg;
            return AuthChromeKt.invokeAuthChoice(this.flag, choice, action, secondAction, this.flags, composer, changed);
         }
         case 1: {
            String label = (String) this.payload;
            Modifier modifier = (Modifier) this.extra;
            Function0 action = (Function0) this.block;
            Composer composer = (Composer) composerArg;
            // Kind 1 and the fallback discard the incoming changed value and instead forward the
            // captured flags with the lowest bit set, after updateChangedFlags.
            int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
            PhotoMarkupKt.MarkCapsule(label, this.flag, modifier, action, composer, changedFlags);
            return Unit.INSTANCE;
         }
         default: {
            // The fallback casts to the short-named types and passes them on in the order flag,
            // payload, block, extra.
            y7.a_2 payloadValue = (y7.a_2) this.payload;
            g7.y_2 blockValue = (g7.y_2) this.block;
            y6.h_2 extraValue = (y6.h_2) this.extra;
            Composer composer = (Composer) composerArg;
            int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
            y6.j_2.b(this.flag, payloadValue, blockValue, extraValue, composer, changedFlags);
            return Unit.INSTANCE;
         }
      }
   }
}
