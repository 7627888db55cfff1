/*
 * Wraps a single MutableState in a no-argument click callback that calls one of twelve handlers.
 * The handler is chosen by caseId and is given only that state.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

/** Shared no-argument callbacks that act on a single state. */
public final class WorkClickAction implements zc.a_2 {
  /**
   * 0 to 10 map in order to the eleven work-page click handlers. 11 and every other value,
   * including negatives, reach the camera click handler.
   */
  public final int caseId;
  public final MutableState state;

  public WorkClickAction(MutableState state, int caseId) {
    this.caseId = caseId;
    this.state = state;
  }

  @Override
  public Object invoke() {
    switch (caseId) {
      case 0:
        return WorkPagesKt.onFirstClick(state);
      case 1:
        return WorkPagesKt.onSecondClick(state);
      case 2:
        return WorkPagesKt.onThirdClick(state);
      case 3:
        return WorkPagesKt.onFourthClick(state);
      case 4:
        return WorkPagesKt.onFifthClick(state);
      case 5:
        return WorkPagesKt.onSixthClick(state);
      case 6:
        return WorkPagesKt.onSeventhClick(state);
      case 7:
        return WorkPagesKt.onEighthClick(state);
      case 8:
        return WorkPagesKt.onNinthClick(state);
      case 9:
        return WorkPagesKt.onTenthClick(state);
      case 10:
        return WorkPagesKt.onEleventhClick(state);
      default:
        return ZhujWatermarkCameraKt.onCameraClick(state);
    }
  }
}
