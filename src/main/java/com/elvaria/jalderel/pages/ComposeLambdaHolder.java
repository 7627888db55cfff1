/*
 * Holds the arguments for one of two account-page rows so the row can be drawn later, when invoke
 * supplies the Composer and the changed int. Each constructor fixes kind itself: the
 * String-content one sets 0 for upgradePayRow, and the ShellGlyph-content one sets 1 for
 * supportPlusTile. Because of this, content's runtime type always matches the cast in its branch.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import com.elvaria.jalderel.ui.ShellGlyph;

import zc.a_2;
import zc.e_2;

/**
 * 按 [kind] 分派的可组合调用；调用所需的上下文存于字段，调用时连同 composer 一并传入。
 */
public final class ComposeLambdaHolder implements e_2 {
  public final int kind;

  public final String label;

  public final long offset;

  /**
   * Typed as Object because it holds a String when kind is 0 and a ShellGlyph when kind is 1.
   */
  public final Object content;

  public final a_2 callback;

  public final int size;

  public ComposeLambdaHolder(
      String label,
      long offset,
      String content,
      a_2 callback,
      int size) {
    this.kind = 0;
    this.label = label;
    this.offset = offset;
    this.content = content;
    this.callback = callback;
    this.size = size;
  }

  public ComposeLambdaHolder(
      String label,
      ShellGlyph content,
      long offset,
      a_2 callback,
      int size) {
    this.kind = 1;
    this.label = label;
    this.content = content;
    this.offset = offset;
    this.callback = callback;
    this.size = size;
  }

  @Override
  public final Object invoke(Object p0, Object p1) {
    switch (kind) {
      case 0: {
        String content = (String) (this.content);
        Composer scope = (Composer) (p0);
        int changed = (Integer) (p1);
        return AccountPagesKt.upgradePayRow(label, offset, content, callback, size, scope, changed);
      }
      default: {
        ShellGlyph content = (ShellGlyph) (this.content);
        Composer scope = (Composer) (p0);
        int changed = (Integer) (p1);
        return AccountPagesKt.supportPlusTile(label, content, offset, callback, size, scope, changed);
      }
    }
  }
}
