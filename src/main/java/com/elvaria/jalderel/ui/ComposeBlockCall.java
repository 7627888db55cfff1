/*
 * Stores the arguments of either the auth action composable or the discard-confirmation dialog and
 * replays them when Compose calls it as a composer callback. The constructor used fixes the kind,
 * and with it how the shared block field is cast back.
 */
package com.elvaria.jalderel.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import dialogs.ZhuDialogs;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * 按 [kind] 分派的重组回调。
 */
public final class ComposeBlockCall implements Function2 {
   public final int kind;
   public final Function0 content;
   public final boolean flag;
   /**
    * Typed as the common function supertype so it can hold the Function0 of kind 0 or the
    * Function3 of kind 1; each branch casts it back.
    */
   public final Function block;
   public final int flags;

   /**
    * Content first plus a three-argument body selects kind 1, the dialog.
    */
   public ComposeBlockCall(final Function0 content, final boolean flag, final Function3 block, final int flags) {
      this.kind = 1;
      this.content = content;
      this.flag = flag;
      this.block = block;
      this.flags = flags;
   }

   /**
    * Flag first plus a plain action selects kind 0, the auth action.
    */
   public ComposeBlockCall(final boolean flag, final Function0 content, final Function0 block, final int flags) {
      this.kind = 0;
      this.flag = flag;
      this.content = content;
      this.block = block;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int kind = this.kind;
      switch (kind) {
         case 0: {
            Function0 action = (Function0) this.block;
            Composer composer = (Composer) composerArg;
            int changed = (Integer) changedArg;
            return AuthChromeKt.invokeAuthAction(this.flag, this.content, action, this.flags, composer, changed);
         }
         default: {
            Function3 body = (Function3) this.block;
            Composer composer = (Composer) composerArg;
            // The dialog path drops the incoming changed value and forwards the captured flags
            // with the lowest bit set through updateChangedFlags, so 2 becomes 3.
            int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
            ZhuDialogs.discardConfirmDialog(this.content, this.flag, body, composer, changedFlags);
            return Unit.INSTANCE;
         }
      }
   }
}
