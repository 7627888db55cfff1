/*
 * Numbers the five shell tabs from 0 to 4 and stores two static values shared by every caller. The
 * singleton's accessors read and write those same static fields.
 */
package com.elvaria.jalderel.ui;

import androidx.compose.runtime.internal.StabilityInferred;

/**
 * 壳层 tab 编号，以及跨层共享的 tab 状态（[kept]、[pending]）。
 */
@StabilityInferred(
   parameters = 0
)
public final class ShellTabs {
   public static final int HOME = 0;
   public static final int PROJECTS = 1;
   public static final int CAMERA = 2;
   public static final int AI = 3;
   public static final int MINE = 4;
   public static final ShellTabs INSTANCE = new ShellTabs();
   /**
    * Starts at 0, the same number as HOME.
    */
   public static int kept;
   /**
    * Null until set; ShellHost sets it to HOME when the home tab is requested.
    */
   public static Integer pending;
   public static final int $stable;

   private ShellTabs() {
   }

   public final int getKept() {
      return kept;
   }

   public final void setKept(int kept) {
      ShellTabs.kept = kept;
   }

   public final Integer getPending() {
      return pending;
   }

   public final void setPending(Integer pending) {
      ShellTabs.pending = pending;
   }

   static {
      $stable = 8;
   }
}
