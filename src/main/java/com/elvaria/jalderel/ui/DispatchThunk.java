/*
 * Binds an int argument to a target so that a later no-argument call can dispatch it. Kind 0
 * reports a project chip pick, and kinds 1 to 5 call the matching tab-leave helper. Any other kind
 * forwards the int to a static method of the camera view held as the target.
 */
package com.elvaria.jalderel.ui;

import com.tencent.kuiklybase.KRCameraView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * 按 [kind] 分派的无参回调。
 */
public final class DispatchThunk implements Function0 {
   public final int kind;
   public final Object target;
   public final int arg;

   public DispatchThunk(Object target, int arg, int kind) {
      this.kind = kind;
      this.target = target;
      this.arg = arg;
   }

   /**
    * Same fields as the other constructor in a different parameter order; here the target must be
    * a Function1, which suits kinds 0 to 5 but not the camera path.
    */
   public DispatchThunk(final int arg, final int kind, final Function1 target) {
      this.kind = kind;
      this.arg = arg;
      this.target = target;
   }

   @Override
   public final Object invoke() {
      int kind = this.kind;
      switch (kind) {
         case 0: {
            Function1 callback = (Function1) this.target;
            return ProjectChromeKt.invokeProjectChipPick(this.arg, callback);
         }
         // Kinds 1 to 5 map to helpers numbered one lower, so kind 3 calls leaveTab2; each
         // receives the same int and callback.
         case 1: {
            Function1 callback = (Function1) this.target;
            return ShellChromeKt.leaveTab0(this.arg, callback);
         }
         case 2: {
            Function1 callback = (Function1) this.target;
            return ShellChromeKt.leaveTab1(this.arg, callback);
         }
         case 3: {
            Function1 callback = (Function1) this.target;
            return ShellChromeKt.leaveTab2(this.arg, callback);
         }
         case 4: {
            Function1 callback = (Function1) this.target;
            return ShellChromeKt.leaveTab3(this.arg, callback);
         }
         case 5: {
            Function1 callback = (Function1) this.target;
            return ShellChromeKt.leaveTab4(this.arg, callback);
         }
         // Every kind outside 0 to 5, negatives included, lands here and needs the target to be a
         // KRCameraView.
         default:
            return KRCameraView.h((KRCameraView) this.target, this.arg);
      }
   }
}
