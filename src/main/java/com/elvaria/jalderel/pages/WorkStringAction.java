/*
 * Wraps a single MutableState in a one-argument change callback. caseId chooses one of fourteen
 * work-page or camera handlers, each given the state and the incoming value.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import zc.c_2;

/** Shared small one-argument action records used without page-specific lambda classes. */
public final class WorkStringAction implements c_2 {
  /**
   * caseId also fixes the value type. 0 to 6 and 12 take a String, 7 and 8 a j7.d_2, and 9 to 11
   * an s7.s_2. 13 and any other value take a d8.h_2. A value of the wrong type throws
   * ClassCastException at the cast.
   */
  public final int caseId;
  public final MutableState state;

  public WorkStringAction(MutableState state, int caseId) {
    this.caseId = caseId;
    this.state = state;
  }

  @Override
  public Object invoke(Object value) {
    switch (caseId) {
      case 0: return WorkPagesKt.onFirstTextChanged(state, (String) value);
      case 1: return WorkPagesKt.onSecondTextChanged(state, (String) value);
      case 2: return WorkPagesKt.onThirdTextChanged(state, (String) value);
      case 3: return WorkPagesKt.onFourthTextChanged(state, (String) value);
      case 4: return WorkPagesKt.onFifthTextChanged(state, (String) value);
      case 5: return WorkPagesKt.onSixthTextChanged(state, (String) value);
      case 6: return WorkPagesKt.onSeventhTextChanged(state, (String) value);
      case 7: return ZhujWatermarkCameraKt.onFirstOptionChanged(state, (j7.d_2) value);
      case 8: return ZhujWatermarkCameraKt.onSecondOptionChanged(state, (j7.d_2) value);
      case 9: return ZhujWatermarkCameraKt.onFirstEntryChanged(state, (s7.s_2) value);
      case 10: return ZhujWatermarkCameraKt.onSecondEntryChanged(state, (s7.s_2) value);
      case 11: return ZhujWatermarkCameraKt.onThirdEntryChanged(state, (s7.s_2) value);
      case 12: return ZhujWatermarkCameraKt.onCameraTextChanged(state, (String) value);
      default: return ZhujWatermarkCameraKt.onResultChanged(state, (d8.h_2) value);
    }
  }
}
