/*
 * Holds the arguments for either the shell tab bar or a shell card and replays them when invoked
 * as a composer callback. The four slot fields are untyped so they can carry four actions for the
 * bar or three strings and a glyph for the card. The constructor used fixes the kind and therefore
 * the casts. Both branches forward bits, block and the captured changed flags, along with the
 * composer and the live changed value.
 */
package com.elvaria.jalderel.ui;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * 按 [kind] 分派的壳层重组回调：0 为底栏，其余为卡片。
 */
public final class ShellChromeBlock implements Function2 {
   public final int kind;
   public final int bits;
   public final Function0 block;
   /**
    * Slots one to three hold actions for kind 0 and text for kind 1; slot four holds an action or
    * a ShellGlyph.
    */
   public final Object slotOne;
   public final Object slotTwo;
   public final Object slotThree;
   public final Object slotFour;
   public final int changedFlags;

   /**
    * Int first plus five actions selects kind 0, the tab bar.
    */
   public ShellChromeBlock(int bits, Function0 block, Function0 slotOne, Function0 slotTwo, Function0 slotThree, Function0 slotFour, int changedFlags) {
      this.kind = 0;
      this.bits = bits;
      this.block = block;
      this.slotOne = slotOne;
      this.slotTwo = slotTwo;
      this.slotThree = slotThree;
      this.slotFour = slotFour;
      this.changedFlags = changedFlags;
   }

   /**
    * Strings first plus a glyph selects kind 1, the card.
    */
   public ShellChromeBlock(final String slotOne, final String slotTwo, final String slotThree, final ShellGlyph slotFour, final Function0 block, final int bits, final int changedFlags) {
      this.kind = 1;
      this.slotOne = slotOne;
      this.slotTwo = slotTwo;
      this.slotThree = slotThree;
      this.slotFour = slotFour;
      this.block = block;
      this.bits = bits;
      this.changedFlags = changedFlags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int kind = this.kind;
      switch (kind) {
         case 0: {
            Function0 first = (Function0) this.slotOne;
            Function0 second = (Function0) this.slotTwo;
            Function0 third = (Function0) this.slotThree;
            Function0 fourth = (Function0) this.slotFour;
            Composer composer = (Composer) composerArg;
            // Unboxing throws on a null or non-Integer changed value.
            int changed = (Integer) changedArg;
            return ShellChromeKt.invokeShellTabBar(this.bits, this.block, first, second, third, fourth, this.changedFlags, composer, changed);
         }
         default: {
            String first = (String) this.slotOne;
            String second = (String) this.slotTwo;
            String third = (String) this.slotThree;
            ShellGlyph glyph = (ShellGlyph) this.slotFour;
            Composer composer = (Composer) composerArg;
            int changed = (Integer) changedArg;
            return ShellChromeKt.invokeShellCard(first, second, third, glyph, this.block, this.bits, this.changedFlags, composer, changed);
         }
      }
   }
}
