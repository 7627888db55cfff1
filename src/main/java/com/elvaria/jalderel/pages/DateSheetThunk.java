/*
 * Binds the two int states, a flag and a Ymd date so that a no-argument invoke can run one of four
 * year and month step helpers. Kinds 0 and 1 shift the year back or forward, kind 2 steps the
 * month back, and any other kind steps the month forward. Every branch passes the same four values
 * in the same order.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;

import zc.a_2;

/** Runs one of the past-date sheet's navigation callbacks, chosen by {@code kind}. */
public final class DateSheetThunk implements a_2 {
  public final boolean flag;
  public final MutableIntState firstCount;
  public final MutableIntState secondCount;
  public final Ymd date;
  public final int kind;

  public DateSheetThunk(MutableIntState firstCount, MutableIntState secondCount, boolean flag, Ymd date, int kind) {
    this.kind = kind;
    this.firstCount = firstCount;
    this.secondCount = secondCount;
    this.flag = flag;
    this.date = date;
  }

  @Override
  public Object invoke() {
    // With kind 7, for example, no case matches, so the month-forward step runs.
    switch (this.kind) {
      case 0:
        {
          boolean flag = this.flag;
          Ymd date = this.date;
          return LogPagesKt$PastDateSheet$1.shiftYearBack(this.firstCount, this.secondCount, flag, date);
        }
      case 1:
        {
          boolean flag = this.flag;
          Ymd date = this.date;
          return LogPagesKt$PastDateSheet$1.shiftYearForward(this.firstCount, this.secondCount, flag, date);
        }
      case 2:
        {
          boolean flag = this.flag;
          Ymd date = this.date;
          return LogPagesKt$PastDateSheet$1.stepMonthBack(this.firstCount, this.secondCount, flag, date);
        }
      default:
        {
          boolean flag = this.flag;
          Ymd date = this.date;
          return LogPagesKt$PastDateSheet$1.stepMonthForward(this.firstCount, this.secondCount, flag, date);
        }
    }
  }
}
