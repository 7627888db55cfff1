/*
 * Adapts a captured block to the two-argument composer callback shape, so it can be stored and
 * re-run as a recomposition lambda. Kind 0 hands the block, its captured flags and the caller's
 * changed value to the shell back helper. Every other kind renders the block through the node
 * renderer instead.
 */
package com.elvaria.jalderel.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import nodes.KuiklyComposeNodes;

/**
 * 按 [kind] 分派的重组回调。
 */
public final class AnimatedSlot implements Function2 {
   public final int kind;
   public final Function0 block;
   public final int flags;

   public AnimatedSlot(final int flags, final int kind, final Function0 block) {
      this.kind = kind;
      this.block = block;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int kind = this.kind;
      Composer composer = (Composer) composerArg;
      // Cast before the switch, so a non-Integer changed argument fails for every kind, even the
      // one that does not use it.
      Integer changedValue = (Integer) changedArg;
      switch (kind) {
         case 0: {
            int changed = changedValue;
            return ShellChromeKt.invokeShellBack(this.block, this.flags, composer, changed);
         }
         default: {
            // This path ignores the incoming changed value: the captured flags get their lowest
            // bit set (4 becomes 5) before passing through updateChangedFlags.
            int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
            KuiklyComposeNodes.render(this.block, composer, changedFlags);
            return Unit.INSTANCE;
         }
      }
   }
}
