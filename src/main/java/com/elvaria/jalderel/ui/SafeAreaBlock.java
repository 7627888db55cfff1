/*
 * Replays a captured two-argument block as a composer callback. Kinds 0 to 2 pass it, with its
 * flags and the live changed value, to the auth slot, the project card or the safe-frame
 * recomposition. Any other kind renders it through the slot renderer.
 */
package com.elvaria.jalderel.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import slots.SlotRenderer;

/**
 * 按 [kind] 分派的重组回调。
 */
public final class SafeAreaBlock implements Function2 {
   public final int kind;
   public final Function2 block;
   public final int flags;

   public SafeAreaBlock(final int flags, final int kind, final Function2 block) {
      this.kind = kind;
      this.block = block;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int kind = this.kind;
      Composer composer = (Composer) composerArg;
      Integer changedValue = (Integer) changedArg;
      switch (kind) {
         case 0: {
            int changed = changedValue;
            return AuthChromeKt.invokeAuthSlot(this.block, this.flags, composer, changed);
         }
         case 1: {
            int changed = changedValue;
            return ProjectChromeKt.invokeProjectCard(this.block, this.flags, composer, changed);
         }
         case 2: {
            int changed = changedValue;
            return ZhujSafeAreaKt.recomposeSafeFrame(this.block, this.flags, composer, changed);
         }
         default: {
            // The renderer takes the composer first and the block last. It gets the captured flags
            // with the lowest bit set, through updateChangedFlags, instead of the incoming value.
            SlotRenderer.render(composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.block);
            return Unit.INSTANCE;
         }
      }
   }
}
