/*
 * Keeps one static boolean, shared across the whole process, that mark sets and take consumes.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.internal.StabilityInferred;

/**
 * 模块级的一次性信号：[mark] 置位，[take] 取走并复位。
 */
@StabilityInferred(parameters = 0)
public final class ZhujLogLeaveHint {
  public static final ZhujLogLeaveHint INSTANCE = new ZhujLogLeaveHint();

  public static final int $stable = 8;

  private static boolean pending;

  private ZhujLogLeaveHint() {
  }

  public final void mark() {
    pending = true;
  }

  /** 取走并复位信号；返回此前是否已置位。 */
  public final boolean take() {
    // The flag is read before it is cleared, so after one mark the first take returns true and a
    // second take returns false. Two marks before a take still yield only one true.
    boolean was = pending;
    pending = false;
    return was;
  }
}
