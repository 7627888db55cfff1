/*
 * Keeps one shared counter in a singleton and exposes a view of it. requestHomeTab marks the home
 * tab pending on the tab state and then bumps the counter.
 */
package com.elvaria.jalderel.ui;

import androidx.compose.runtime.internal.StabilityInferred;

/**
 * 壳层的命令通道：其它层调用 [requestHomeTab] 让壳层回到首 tab，
 * [homeTick] 每次请求加一，供壳层观察。
 */
@StabilityInferred(
   parameters = 0
)
public final class ShellHost {
   public static final ShellHost INSTANCE = new ShellHost();
   private static final od.y_2 _homeTick = od.k.b(0);
   /**
    * A view created in the static block around the same counter object.
    */
   private static final od.j0_2 homeTick;
   public static final int $stable;

   private ShellHost() {
   }

   public final od.j0_2 getHomeTick() {
      return homeTick;
   }

   public final void requestHomeTab() {
      // Pending is set before the tick changes, so code reacting to the new tick already finds
      // HOME pending.
      ShellTabs.INSTANCE.setPending(ShellTabs.HOME);
      od.y_2 tick = _homeTick;
      // Reads the current count and writes it back plus one, so 3 becomes 4.
      Integer next = ((Number)((od.l0_2)tick).getValue()).intValue() + 1;
      ((od.l0_2)tick).i((Object)null, next);
   }

   static {
      homeTick = new od.z((od.l0_2)_homeTick);
      $stable = 8;
   }
}
