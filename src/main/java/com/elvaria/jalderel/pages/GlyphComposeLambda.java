/*
 * Captures a title, glyph, action and int. Given a Composer and changed flags, it calls
 * settingsEntry for variant 0 or profileDangerCard for any other variant, passing the same four
 * values in the same order.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import com.elvaria.jalderel.ui.ShellGlyph;

import zc.a_2;
import zc.e_2;

/** Compose lambda capturing a title, glyph, action and int; variant selects body. */
public final class GlyphComposeLambda implements e_2 {
  public final int variant;
  public final String title;
  public final ShellGlyph glyph;
  public final a_2 action;
  public final int index;

  public GlyphComposeLambda(String title, ShellGlyph glyph, a_2 action, int index, int variant) {
    this.variant = variant;
    this.title = title;
    this.glyph = glyph;
    this.action = action;
    this.index = index;
  }

  /**
   * The captures need no casts because their fields are already typed; only the composer and
   * changed arguments are cast.
   */
  @Override public Object invoke(Object composer, Object changed) {
    switch (variant) {
      case 0: return AccountPagesKt.settingsEntry(title, glyph, action, index,
          (Composer) composer, (Integer) changed);
      default: return ShellPagesKt.profileDangerCard(title, glyph, action, index,
          (Composer) composer, (Integer) changed);
    }
  }
}
