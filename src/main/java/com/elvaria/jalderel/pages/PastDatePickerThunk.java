/*
 * Defers a date confirmation that passes an action, a state, a flag and a text to one of two
 * helpers. The flag-first constructor sets kind 0 and runs the past-date sheet's confirmSelection.
 * The action-first constructor sets kind 1 and runs the attend date picker's confirmIfSelectable.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import zc.a_2;
import zc.c_2;

public final class PastDatePickerThunk implements a_2 {
  public final c_2 action;
  public final MutableState state;
  public final boolean flag;
  public final String text;
  public final int kind;

  public PastDatePickerThunk(c_2 action, MutableState state, boolean flag, String text) {
    this.kind = 1;
    this.action = action;
    this.state = state;
    this.flag = flag;
    this.text = text;
  }

  public PastDatePickerThunk(boolean flag, String text, c_2 action, MutableState state) {
    this.kind = 0;
    this.flag = flag;
    this.text = text;
    this.action = action;
    this.state = state;
  }

  @Override
  public Object invoke() {
    // Both helpers take the four values in the same order (action, state, flag, text), whichever
    // constructor stored them.
    switch (this.kind) {
      case 0:
        return LogPagesKt$PastDateSheet$1.confirmSelection(this.action, this.state, this.flag, this.text);
      default:
        {
          boolean flag = this.flag;
          String text = this.text;
          return WorkPagesKt$AttendDatePickerDialog$1.confirmIfSelectable(this.action, this.state, flag, text);
        }
    }
  }
}
