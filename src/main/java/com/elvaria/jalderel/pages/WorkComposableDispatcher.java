/*
 * Replays a captured composable call when invoked with a Composer and an Integer. Each constructor
 * fixes the kind, and invoke casts the Object fields back to the types that constructor stored.
 * Kind 0 holds five strings, a flag, an action and a callback, and calls workFormContent. Kind 1
 * holds a y_2, several typed values and an f_2 callback, and calls y3.b_2.f.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import graphics.path.y_2;

import l6.m0_2;

import lc.c_2;

import zc.f_2;

// Composable-content callback; kind 0 renders a work page composable, kind 1 a button.
public final class WorkComposableDispatcher implements zc.e_2 {
  public final int kind;
  /**
   * width and height are passed as plain ints in every case, but in kind 1 width goes through
   * updateChangedFlags and height is placed after the changed flags.
   */
  public final Object first; public final Object second; public final boolean flag; public final Object third; public final Object fourth; public final Object fifth; public final zc.a_2 action; public final c_2 callback; public final int width; public final int height;
  public WorkComposableDispatcher(String first, String second, boolean flag, String third, String fourth, String fifth, zc.a_2 action, zc.c_2 callback, int width, int height) {
    kind = 0; this.first = first; this.second = second; this.flag = flag; this.third = third; this.fourth = fourth; this.fifth = fifth; this.action = action; this.callback = callback; this.width = width; this.height = height;
  }
  public WorkComposableDispatcher(zc.a_2 action, y_2 first, boolean flag, k7.s_2 second, y6.a_2 third, y6.e_2 fourth, m0_2 fifth, f_2 callback, int width, int height) {
    kind = 1; this.action = action; this.first = first; this.flag = flag; this.second = second; this.third = third; this.fourth = fourth; this.fifth = fifth; this.callback = callback; this.width = width; this.height = height;
  }
  @Override public Object invoke(Object p0, Object p1) {
    switch (kind) {
      case 0: return WorkPagesKt.workFormContent((String) first, (String) second, flag, (String) third, (String) fourth, (String) fifth, action, (zc.c_2) callback, width, height, (Composer) p0, ((Integer) p1).intValue());
      // width | 1 sets the lowest bit before updateChangedFlags. For example, a width of 6 becomes
      // 7. The result is passed in the changed-flags slot, followed by height. Unlike case 0, the
      // call's return value is discarded and lc.v_2.a is returned instead.
      default: { int changedFlags = RecomposeScopeImplKt.updateChangedFlags(width | 1); y3.b_2.f(action, (y_2) first, flag, (k7.s_2) second, (y6.a_2) third, (y6.e_2) fourth, (m0_2) fifth, (f_2) callback, (Composer) p0, changedFlags, height); return lc.v_2.a; }
    }
  }
}
