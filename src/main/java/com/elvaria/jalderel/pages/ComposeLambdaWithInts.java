/*
 * Captures a label, two actions, a flag and two ints. On invoke(composer, changed) it forwards all
 * six, followed by the composer and the changed flags, in one fixed order to one of three
 * composable bodies chosen by variant. Variant 2 has its own constructor, and that constructor's
 * parameter order differs from the field order.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import zc.a_2;
import zc.e_2;

/**
 * Multi-slot Compose param lambda. variant selects the entry body. Captures
 * a label, two actions, a flag and two ints.
 */
public final class ComposeLambdaWithInts implements e_2 {
  public final int variant;
  public final String label;
  public final a_2 leading;
  public final a_2 trailing;
  public final int width;
  public final int height;
  public final boolean enabled;

  public ComposeLambdaWithInts(String label, a_2 leading, a_2 trailing,
      boolean enabled, int width, int height, int variant) {
    this.variant = variant;
    this.label = label;
    this.leading = leading;
    this.trailing = trailing;
    this.enabled = enabled;
    this.width = width;
    this.height = height;
  }

  // constructor for variant 2: (label, leading, flag, trailing, int, int)
  public ComposeLambdaWithInts(String label, a_2 leading, boolean isDestructive,
      a_2 trailing, int isSel, int isCur) {
    this.variant = 2;
    this.label = label;
    this.leading = leading;
    this.enabled = isDestructive;
    this.trailing = trailing;
    this.width = isSel;
    this.height = isCur;
  }

  @Override public Object invoke(Object composer, Object changed) {
    // Only 0 and 1 are named. Variant 2, and any other value passed to the general constructor,
    // runs attendWorkerCard.
    switch (variant) {
      case 0: return AccountPagesKt.cloudLibraryItem(label, leading, trailing, enabled, width, height,
          (Composer) composer, (Integer) changed);
      case 1: return AccountPagesKt.cloudLibraryCard(label, leading, trailing, enabled, width, height,
          (Composer) composer, (Integer) changed);
      default: return WorkPagesKt.attendWorkerCard(label, leading, trailing, enabled, width, height,
          (Composer) composer, (Integer) changed);
    }
  }
}
