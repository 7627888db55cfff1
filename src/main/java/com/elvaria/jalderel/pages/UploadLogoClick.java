/*
 * Binds a navigator, five page states and an integer state to a no-argument click callback. caseId
 * picks one of four handlers: two log-format handlers, one project-form handler and one account
 * handler. Each receives the same seven values in the same order. The handlers therefore act on
 * the states of the page that built the callback.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import com.elvaria.jalderel.nav.ZhujNav;

/** Zero-argument callbacks that pass a navigator and page states to project and account handlers. */
public final class UploadLogoClick implements zc.a_2 {
  /**
   * 0 and 1 are the log-format handlers and 2 the project form. 3 and any other value reach the
   * account handler.
   */
  public final int caseId;
  public final ZhujNav nav;
  public final MutableState stateOne;
  public final MutableState stateTwo;
  public final MutableState stateThree;
  public final MutableState stateFour;
  public final MutableState stateFive;
  public final MutableIntState counter;

  public UploadLogoClick(ZhujNav nav, MutableState stateOne, MutableState stateTwo,
                  MutableState stateThree, MutableState stateFour, MutableState stateFive,
                  MutableIntState counter, int caseId) {
    this.caseId = caseId;
    this.nav = nav;
    this.stateOne = stateOne;
    this.stateTwo = stateTwo;
    this.stateThree = stateThree;
    this.stateFour = stateFour;
    this.stateFive = stateFive;
    this.counter = counter;
  }

  @Override
  public Object invoke() {
    // Every field is read into a local once, before the switch, so all branches receive identical
    // arguments.
    int caseId = this.caseId;
    MutableState stateFive = this.stateFive;
    MutableIntState counter = this.counter;
    ZhujNav nav = this.nav;
    MutableState stateOne = this.stateOne;
    MutableState stateTwo = this.stateTwo;
    MutableState stateThree = this.stateThree;
    MutableState stateFour = this.stateFour;
    switch (caseId) {
      case 0:
        return ProjectPagesKt$ZhujLogFormat$4$13.onFirstNavClick(
            nav, stateOne, stateTwo, stateThree, stateFour, stateFive, counter);
      case 1:
        return ProjectPagesKt$ZhujLogFormat$4$13.onSecondNavClick(
            nav, stateOne, stateTwo, stateThree, stateFour, stateFive, counter);
      case 2:
        return ProjectPagesKt$ZhujProjectForm$6$3.onFormNavClick(
            nav, stateOne, stateTwo, stateThree, stateFour, stateFive, counter);
      default:
        return AccountPagesKt.onAccountNavClick(
            nav, stateOne, stateTwo, stateThree, stateFour, stateFive, counter);
    }
  }
}
