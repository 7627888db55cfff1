/*
 * Supplies the auth screens' colors as long values. Theme-dependent getters resolve through the
 * dark or light color set on every call. The brand and stat getters return constants fixed when
 * the class loads, so only the theme-dependent ones follow a theme change.
 */
package com.elvaria.jalderel.ui;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(
   parameters = 1
)
public final class AuthColors {
   public static final int $stable = 0;
   public static final AuthColors INSTANCE = new AuthColors();
   /**
    * Each fixed color is computed once during static initialization from its literal and never
    * changes afterwards.
    */
   private static final long Brand = k7.p_2.c(4291074560L);
   private static final long OnBrand = k7.p_2.c(4279898624L);
   private static final long WeChat = k7.p_2.c(4278698336L);
   private static final long Huawei = k7.p_2.c(4291694125L);
   private static final long StatLog = k7.p_2.c(4278939215L);
   private static final long StatPhoto = k7.p_2.c(4279979890L);
   private static final long StatFile = k7.p_2.c(4283053408L);
   private static final long OnStat = k7.p_2.c(4294441724L);
   private static final long OnStatMuted = k7.p_2.c(3019373308L);

   private AuthColors() {
   }

   /**
    * Reads the controller's dark flag on each call rather than caching it, so a getter called
    * after the theme switches returns the other set's value.
    */
   private final ZhujColorSet getSet() {
      return ZhujThemeController.INSTANCE.getDark() ? AuthChromeKt.DarkZhujColors : AuthChromeKt.LightZhujColors;
   }

   public final long getPage_cs37B9Y() {
      return this.getSet().getPage_cs37B9Y();
   }

   public final long getSurface2_cs37B9Y() {
      return this.getSet().getSurface2_cs37B9Y();
   }

   public final long getSurface3_cs37B9Y() {
      return this.getSet().getSurface3_cs37B9Y();
   }

   public final long getCard_cs37B9Y() {
      return this.getSet().getCard_cs37B9Y();
   }

   public final long getInk_cs37B9Y() {
      return this.getSet().getInk_cs37B9Y();
   }

   public final long getSecondary_cs37B9Y() {
      return this.getSet().getSecondary_cs37B9Y();
   }

   public final long getMuted_cs37B9Y() {
      return this.getSet().getMuted_cs37B9Y();
   }

   public final long getStroke_cs37B9Y() {
      return this.getSet().getStroke_cs37B9Y();
   }

   public final long getStrokeStrong_cs37B9Y() {
      return this.getSet().getStrokeStrong_cs37B9Y();
   }

   /**
    * Brand and on-brand ignore the theme, while the brand ink below is taken from the current set.
    */
   public final long getBrand_cs37B9Y() {
      return Brand;
   }

   public final long getOnBrand_cs37B9Y() {
      return OnBrand;
   }

   public final long getBrandInk_cs37B9Y() {
      return this.getSet().getBrandInk_cs37B9Y();
   }

   /**
    * This getter and the fixed ones after it return the same value in dark and light mode.
    */
   public final long getWeChat_cs37B9Y() {
      return WeChat;
   }

   public final long getHuawei_cs37B9Y() {
      return Huawei;
   }

   public final long getStatLog_cs37B9Y() {
      return StatLog;
   }

   public final long getStatPhoto_cs37B9Y() {
      return StatPhoto;
   }

   public final long getStatFile_cs37B9Y() {
      return StatFile;
   }

   public final long getOnStat_cs37B9Y() {
      return OnStat;
   }

   public final long getOnStatMuted_cs37B9Y() {
      return OnStatMuted;
   }

   /**
    * Danger and the soft green and yellow tones vary with the theme, unlike the stat colors above.
    */
   public final long getDanger_cs37B9Y() {
      return this.getSet().getDanger_cs37B9Y();
   }

   public final long getGreenSoft_cs37B9Y() {
      return this.getSet().getGreenSoft_cs37B9Y();
   }

   public final long getYellowSoft_cs37B9Y() {
      return this.getSet().getYellowSoft_cs37B9Y();
   }
}
