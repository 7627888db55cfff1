/*
 * Stores two strings, a y_2 and an int so they can be replayed later, with a Composer and an
 * Integer, into either the stat composable or the cloud thumbnail composable.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import graphics.path.y_2;

/** Shared composable-content lambdas for common section-building helpers. */
public final class StatOrThumbContent implements zc.e_2 {
  /**
   * 0 selects the stat and any other value selects the thumbnail. Both receive the same arguments
   * in the same order.
   */
  public final int caseId;
  public final String first;
  public final String second;
  public final y_2 modifier;
  public final int extra;

  public StatOrThumbContent(String first, String second, y_2 modifier, int extra,
                     int caseId) {
    this.caseId = caseId;
    this.first = first;
    this.second = second;
    this.modifier = modifier;
    this.extra = extra;
  }

  @Override
  public Object invoke(Object obj, Object obj1) {
    switch (caseId) {
      case 0:
        return AccountPagesKt.invokeCalcStat(first, second, modifier, extra,
            (Composer) obj, (Integer) obj1);
      default:
        return AccountPagesKt.cloudThumb(first, second, modifier, extra,
            (Composer) obj, (Integer) obj1);
    }
  }
}
