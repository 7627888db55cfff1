/*
 * Wraps the photosPanel composable as a two-argument callback. It unboxes the composer and the
 * changed-flag Integer it receives and supplies the text, enabled flag and label bound at
 * construction. The constructor takes label before enabled, while photosPanel takes enabled first.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import zc.e_2;

public final class FieldComposable implements e_2 {
  public final String text;
  public final boolean enabled;
  public final int label;

  public FieldComposable(String text, int label, boolean enabled) {
    this.text = text;
    this.enabled = enabled;
    this.label = label;
  }

  @Override
  public Object invoke(Object composer, Object changed) {
    Composer composer0 = (Composer) composer;
    int changed0 = ((Integer) changed).intValue();
    return AccountPagesKt.photosPanel(this.text, this.enabled, this.label, composer0, changed0);
  }
}
