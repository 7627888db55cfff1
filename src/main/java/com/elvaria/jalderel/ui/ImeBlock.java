/*
 * Replays a captured three-argument block as a composer callback. Kind 0 passes it, with its flags
 * and the current changed value, to the input-method provider update. Any other kind wraps it in
 * saveable state through the app utility.
 */
package com.elvaria.jalderel.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.util.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * 按 [kind] 分派的重组回调。
 */
public final class ImeBlock implements Function2 {
   public final int kind;
   public final Function3 block;
   public final int flags;

   public ImeBlock(final int flags, final int kind, final Function3 block) {
      this.kind = kind;
      this.block = block;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int kind = this.kind;
      Composer composer = (Composer) composerArg;
      // Cast before the switch, so a non-Integer changed argument fails for every kind, even where
      // it is unused.
      Integer changedValue = (Integer) changedArg;
      switch (kind) {
         case 0: {
            int changed = changedValue;
            return ZhujImeKt.zhujImeProviderUpdate(this.block, this.flags, composer, changed);
         }
         default: {
            // Uses the captured flags with the lowest bit set (0 becomes 1) in place of the
            // incoming value.
            int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
            AppUtils.ProvideSaveableState(this.block, composer, changedFlags);
            return Unit.INSTANCE;
         }
      }
   }
}
