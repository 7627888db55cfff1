/*
 * Captures a title, a subtitle, a callback and flags. When invoked with a Composer and an Integer,
 * it passes them unchanged to one of four field-row composables on the account, work and watermark
 * camera pages.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

/**
 * Composable callback that passes its captured values to one of several page composables,
 * chosen by {@code selector}.
 */
public final class ComposeDispatchFn implements zc.e_2 {
  public final int selector;
  public final String text;
  public final String subtitle;
  public final zc.c_2 block;
  public final int flags;

  public ComposeDispatchFn(String text, String subtitle, zc.c_2 block, int flags, int selector) {
    this.selector = selector;
    this.text = text;
    this.subtitle = subtitle;
    this.block = block;
    this.flags = flags;
  }

  @Override
  public final Object invoke(Object arg0, Object arg1) {
    // Selectors 0, 1 and 2 pick the labeled row of the account, work and watermark camera pages
    // respectively. Any other value, including negatives, falls to the editable row.
    switch (selector) {
      case 0: {
        Composer composer = (Composer) arg0;
        // The Integer argument is unboxed, so invoking with a null second argument throws
        // NullPointerException before any composable runs.
        int intValue = (Integer) arg1;
        return AccountPagesKt.labeledFieldRow(text, subtitle, block, flags, composer, intValue);
      }
      case 1: {
        Composer composer = (Composer) arg0;
        int intValue = (Integer) arg1;
        return WorkPagesKt.labeledFieldRow(text, subtitle, block, flags, composer, intValue);
      }
      case 2: {
        Composer composer = (Composer) arg0;
        int intValue = (Integer) arg1;
        return ZhujWatermarkCameraKt.labeledFieldRow(text, subtitle, block, flags, composer, intValue);
      }
      default: {
        Composer composer = (Composer) arg0;
        int intValue = (Integer) arg1;
        return ZhujWatermarkCameraKt.editableFieldRow(text, subtitle, block, flags, composer, intValue);
      }
    }
  }
}
