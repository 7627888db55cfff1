/*
 * Pairs two no-argument callbacks and, when invoked, hands both to one of eight helpers in
 * AccountPagesKt, WorkPagesKt or ZhujWatermarkCameraKt. What each helper does with them, including
 * the order it runs them in, is decided there.
 */
package com.elvaria.jalderel.pages;

import zc.a_2;

/** Combines two callbacks in one of several ways, chosen by {@code kind}. */
public final class SheetActionThunk implements a_2 {
  public final a_2 first;
  public final a_2 second;
  public final int kind;

  public SheetActionThunk(a_2 first, a_2 second, int kind) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  @Override
  public Object invoke() {
    // Kinds 0 through 6 each name one helper; 7 and every other value, including negatives, run
    // v2SheetAction.
    switch (this.kind) {
      case 0:
        return AccountPagesKt$V2Sheet$2.dismissAll(this.first, this.second);
      case 1:
        return WorkPagesKt$AttendWorkerForm$1.invokePair(this.first, this.second);
      case 2:
        return WorkPagesKt$AttendWorkerForm$1.invokeBoth(this.first, this.second);
      case 3:
        return WorkPagesKt$AttendWorkerForm$1.invokeEach(this.first, this.second);
      case 4:
        return ZhujWatermarkCameraKt$FieldEditDialog$1.runBothActionsInOrder(this.first, this.second);
      case 5:
        return ZhujWatermarkCameraKt$FieldEditDialog$1.runBothActions(this.first, this.second);
      case 6:
        return AccountPagesKt.dismissScrim(this.first, this.second);
      default:
        return AccountPagesKt.v2SheetAction(this.first, this.second);
    }
  }
}
