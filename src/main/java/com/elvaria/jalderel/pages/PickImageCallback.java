/*
 * Carries five page states and an integer state so that a four-string callback can write values
 * back into them. The caseId given at construction picks which of five page handlers receives the
 * states along with the four incoming strings: two log-format handlers, a project-form handler or
 * two account handlers. The state objects are passed by reference, so a handler's writes are seen
 * by every composable reading the same states.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

/** Shared dynamic-list item content records. */
public final class PickImageCallback implements zc.g_2 {
  /**
   * 0 and 1 are the log-format handlers, 2 the project form and 3 the first account handler. Any
   * other value, including negatives, reaches the second account handler.
   */
  public final int caseId;
  public final MutableState state1;
  public final MutableState state2;
  public final MutableState state3;
  public final MutableState state4;
  public final MutableState state5;
  public final MutableIntState counter;

  public PickImageCallback(MutableState state1, MutableState state2, MutableState state3, MutableState state4,
                    MutableState state5, MutableIntState counter, int caseId) {
    this.caseId = caseId;
    this.state1 = state1;
    this.state2 = state2;
    this.state3 = state3;
    this.state4 = state4;
    this.state5 = state5;
    this.counter = counter;
  }

  @Override
  public Object invoke(Object o, Object o1, Object o2, Object o3) {
    // Every branch casts all four arguments to String, keeping the order o, o1, o2, o3, and passes
    // the state fields in the same order; only the target handler changes. A non-String argument
    // throws ClassCastException.
    switch (caseId) {
      case 0:
        String text1 = (String) o, text2 = (String) o1,
            text3 = (String) o2, text4 = (String) o3;
        return ProjectPagesKt$ZhujLogFormat$4$13.applyFirstValues(state1, state2, state3, state4, state5, counter,
            text1, text2, text3, text4);
      case 1:
        String text5 = (String) o, text6 = (String) o1,
            text7 = (String) o2, text8 = (String) o3;
        return ProjectPagesKt$ZhujLogFormat$4$13.applySecondValues(state1, state2, state3, state4, state5, counter,
            text5, text6, text7, text8);
      case 2:
        String text9 = (String) o, text10 = (String) o1,
            text11 = (String) o2, text12 = (String) o3;
        return ProjectPagesKt$ZhujProjectForm$6$3.applyFormValues(state1, state2, state3, state4, state5, counter,
            text9, text10, text11, text12);
      case 3:
        String text13 = (String) o, text14 = (String) o1,
            text15 = (String) o2, text16 = (String) o3;
        return AccountPagesKt.applyFirstAccountValues(state1, state2, state3, state4, state5, counter,
            text13, text14, text15, text16);
      default:
        String text17 = (String) o, text18 = (String) o1,
            text19 = (String) o2, text20 = (String) o3;
        return AccountPagesKt.applySecondAccountValues(state1, state2, state3, state4, state5, counter,
            text17, text18, text19, text20);
    }
  }
}
