/*
 * Captures a long, a float, two objects and two ints, and forwards them with the Composer and
 * changed flags to one of two targets. Variant 0 goes to upgradeCard and variant 1 to
 * zhujFlashToastLayerUpdateScope. Each constructor hard-codes its variant, so the variant always
 * agrees with the types stored in first and second.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import com.elvaria.jalderel.ui.CloudToastKt;
import com.elvaria.jalderel.ui.ZhujFlashToastHost;

import toast.ToastScope;

import zc.e_2;

/** Float/multi-value param Compose lambda — variant selects body. */
public final class FloatComposeLambda implements e_2 {
  public final int variant;
  public final long duration;
  public final float size;
  public final Object first;
  public final Object second;
  public final int count;
  public final int index;

  /**
   * Variant 0 keeps the k7.e_2 value in first and the second lambda in second, matching the casts
   * in case 0.
   */
  public FloatComposeLambda(long duration, float size, k7.e_2 first, e_2 second, int count, int index) {
    this.variant = 0;
    this.duration = duration;
    this.size = size;
    this.first = first;
    this.second = second;
    this.count = count;
    this.index = index;
  }

  // constructor for variant 1: (toast, host, size, duration, count, index)
  public FloatComposeLambda(ToastScope first, ZhujFlashToastHost second, float size, long duration, int count,
      int index) {
    this.variant = 1;
    this.first = first;
    this.second = second;
    this.size = size;
    this.duration = duration;
    this.count = count;
    this.index = index;
  }

  /**
   * The toast branch passes size before duration, while upgradeCard takes duration first. Keeping
   * the two as separate named fields keeps them from being mixed up.
   */
  @Override public Object invoke(Object composer, Object changed) {
    switch (variant) {
      case 0: return AccountPagesKt.upgradeCard(duration, size, (k7.e_2) first, (e_2) second, count, index,
          (Composer) composer, (Integer) changed);
      default: return CloudToastKt.zhujFlashToastLayerUpdateScope(
          (ToastScope) first, (ZhujFlashToastHost) second, size, duration,
          count, index, (Composer) composer, (Integer) changed);
    }
  }
}
