/*
 * Stores a title, two booleans, two int change masks and up to seven other arguments so that a
 * composable body can be rerun later from a two-argument invoke that takes a composer and a
 * changed value. The first constructor fills the Object fields with Strings and callbacks for
 * WorkPagesKt.workFormContent. The second fills them with text-field types and calls a method on
 * the stored x0_2. The kind set by the constructor decides which casts invoke applies, so the same
 * field holds different types for each kind.
 */
package com.elvaria.jalderel.pages;

import androidx.camera.core.internal.b_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import k6.i_2;

import graphics.modifier.s_2;

import l6.m0_2;

import lc.c_2;
import lc.v_2;

import app.ui.textfield.v0_2;
import app.ui.textfield.x0_2;

import zc.a_2;
import zc.e_2;

/** Composable callback; kind 0 renders a work form row, kind 1 recomposes a text field component. */
public final class FormComposableThunk implements e_2 {
  public final Object first;
  public final Object second;
  public final Object third;
  public final Object fourth;
  public final Object fifth;
  public final Object sixth;
  public final Object seventh;
  public final c_2 callback;
  public final String title;
  public final boolean enabled;
  public final boolean visible;
  /**
   * changed and changed1 are the masks captured at construction; they are separate from the
   * changed argument that invoke receives.
   */
  public final int changed;
  public final int changed1;
  public final int kind;

  public FormComposableThunk(String title, String first, String second, boolean enabled, boolean visible, String third, String fourth, a_2 fifth, a_2 sixth, a_2 seventh, zc.c_2 callback, int changed, int changed1) {
    this.kind = 0;
    this.title = title;
    this.first = first;
    this.second = second;
    this.enabled = enabled;
    this.visible = visible;
    this.third = third;
    this.fourth = fourth;
    this.fifth = fifth;
    this.sixth = sixth;
    this.seventh = seventh;
    this.callback = callback;
    this.changed = changed;
    this.changed1 = changed1;
  }

  public FormComposableThunk(x0_2 first, String title, e_2 second, boolean enabled, boolean visible, b_2 third, i_2 fourth, s_2 fifth, v0_2 sixth, m0_2 seventh, e_2 callback, int changed, int changed1) {
    this.kind = 1;
    this.first = first;
    this.title = title;
    this.second = second;
    this.enabled = enabled;
    this.visible = visible;
    this.third = third;
    this.fourth = fourth;
    this.fifth = fifth;
    this.sixth = sixth;
    this.seventh = seventh;
    this.callback = callback;
    this.changed = changed;
    this.changed1 = changed1;
  }

  @Override
  public Object invoke(Object composer, Object changed) {
    switch (this.kind) {
      case 0:
        {
          String first = (String) this.first;
          String second = (String) this.second;
          String third = (String) this.third;
          String fourth = (String) this.fourth;
          a_2 fifth = (a_2) this.fifth;
          a_2 sixth = (a_2) this.sixth;
          a_2 seventh = (a_2) this.seventh;
          zc.c_2 callback = (zc.c_2) this.callback;
          Composer composer0 = (Composer) composer;
          // Only this branch reads invoke's changed argument, unboxing it as an Integer, so a null
          // or non-Integer value fails here. The stored masks are passed along beside it
          // unchanged.
          int changed0 = ((Integer) changed).intValue();
          return WorkPagesKt.workFormContent(this.title, first, second, this.enabled, this.visible, third, fourth, fifth, sixth, seventh, callback, this.changed, this.changed1, composer0, changed0);
        }
      default:
        {
          x0_2 field = (x0_2) this.first;
          e_2 second = (e_2) this.second;
          b_2 third = (b_2) this.third;
          i_2 fourth = (i_2) this.fourth;
          s_2 fifth = (s_2) this.fifth;
          v0_2 sixth = (v0_2) this.sixth;
          m0_2 seventh = (m0_2) this.seventh;
          e_2 callback = (e_2) this.callback;
          Composer composer0 = (Composer) composer;
          // ORing 1 into the stored mask sets its lowest bit before updateChangedFlags runs; a
          // stored 6, for example, becomes 7. The second mask gets no such bit, and invoke's own
          // changed argument is ignored in this branch.
          int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
          int updatedChanged1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
          field.a(this.title, second, this.enabled, this.visible, third, fourth, fifth, sixth, seventh, callback, composer0, updatedChanged, updatedChanged1);
          // Returns v_2.a rather than anything from field.a.
          return v_2.a;
        }
    }
  }
}
