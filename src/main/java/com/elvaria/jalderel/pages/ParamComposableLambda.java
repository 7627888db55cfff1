/*
 * Captures a title, two flags, an action and an int. On invoke(composer, changed) it forwards them
 * with the Composer and changed flags to aiV2PickerRow for variant 0, or to buildCloudShareButton
 * for any other variant.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import zc.a_2;
import zc.e_2;

/**
 * Compose lambda taking (Composer, Int) that captures a title, two flags, an
 * action and an int; {@code variant} selects the body.
 */
public final class ParamComposableLambda implements e_2 {
  public final int variant;
  public final String title;
  public final boolean enabled;
  public final boolean visible;
  public final a_2 content;
  public final int index;

  /**
   * The parameter order here is index, variant, title, content, enabled, visible. invoke() passes
   * enabled and visible before content, so callers must follow this constructor order rather than
   * the call order.
   */
  public ParamComposableLambda(int index, int variant, String title, a_2 content,
      boolean enabled, boolean visible) {
    this.variant = variant;
    this.title = title;
    this.enabled = enabled;
    this.visible = visible;
    this.content = content;
    this.index = index;
  }

  @Override public Object invoke(Object composer, Object changed) {
    switch (variant) {
      case 0: return AccountPagesKt.aiV2PickerRow(title, enabled, visible, content, index,
          (Composer) composer, (Integer) changed);
      default: return AccountPagesKt.buildCloudShareButton(title, enabled, visible, content, index,
          (Composer) composer, (Integer) changed);
    }
  }
}
