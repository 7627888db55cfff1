/*
 * Captures a title, an enabled flag, an id, a callback and two ints. When invoked with a Composer
 * and an Integer, it forwards them unchanged to the work page selectable-item composable.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

/** Composable callback that passes its captured values to a work page composable. */
public final class WorkComposeLambda implements zc.e_2 {
  public final String title;
  public final boolean enabled;
  public final long id;
  public final zc.a_2 block;
  public final int first;
  public final int second;

  public WorkComposeLambda(int first, int second, long id, String title, zc.a_2 block,
      boolean enabled) {
    this.title = title;
    this.enabled = enabled;
    this.id = id;
    this.block = block;
    this.first = first;
    this.second = second;
  }

  @Override
  public final Object invoke(Object arg0, Object arg1) {
    // There is no selector here, so every call reaches the same composable. The Integer argument
    // is unboxed, so a null second argument throws NullPointerException.
    Composer composer = (Composer) arg0;
    int intValue = (Integer) arg1;
    return WorkPagesKt.selectableItem(title, enabled, id, block, first, second, composer, intValue);
  }
}
