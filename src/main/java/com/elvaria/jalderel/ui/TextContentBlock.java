/*
 * Replays a text-and-int composable call as a composer callback. Kinds 0 to 2 pick the auth title,
 * subtitle or hint, 3 a project section title, 4 the captcha title, and any other kind the captcha
 * body.
 */
package com.elvaria.jalderel.ui;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

/**
 * 按 [kind] 分派的带文本重组回调。
 */
public final class TextContentBlock implements Function2 {
   public final int kind;
   public final String text;
   public final int value;

   /**
    * The same text and int reach whichever helper the kind selects.
    */
   public TextContentBlock(String text, int value, int kind) {
      this.kind = kind;
      this.text = text;
      this.value = value;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int kind = this.kind;
      Composer composer = (Composer) composerArg;
      // Unboxed before the switch, so a null or non-Integer changed argument throws for every
      // kind.
      int changed = (Integer) changedArg;
      switch (kind) {
         case 0:
            return AuthChromeKt.invokeAuthTitle(this.text, this.value, composer, changed);
         case 1:
            return AuthChromeKt.invokeAuthSubtitle(this.text, this.value, composer, changed);
         case 2:
            return AuthChromeKt.invokeAuthHint(this.text, this.value, composer, changed);
         case 3:
            return ProjectChromeKt.invokeProjectSectionTitle(this.text, this.value, composer, changed);
         case 4:
            return ZhujCaptchaKt.invokeCaptchaTitle(this.text, this.value, composer, changed);
         default:
            return ZhujCaptchaKt.invokeCaptchaBody(this.text, this.value, composer, changed);
      }
   }
}
