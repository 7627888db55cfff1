/*
 * Adapts a single incoming value to one of thirty setter-style handlers across the profile,
 * feedback, auth, AI log and log editor pages. Each handler receives the same captured
 * MutableState, and kind, fixed at construction, selects which one runs. The instance stores
 * nothing else, so the target handler decides how the value is written into that state.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

// One-argument page callback capturing a single state; kind selects the lambda body.
public final class PageTextDispatcher implements zc.c_2 {
  public final int kind;
  public final MutableState state;
  public PageTextDispatcher(MutableState state, int kind) { this.kind = kind; this.state = state; }
  @Override public Object invoke(Object value) {
    // Most cases cast the value to String. A value of the wrong runtime type throws
    // ClassCastException here, before the handler runs.
    switch (kind) {
      case 0: return AccountPagesKt$ZhujEditProfile$4$2$1$3$3.setPassword(state, (String) value);
      case 1: return AccountPagesKt$ZhujEditProfile$4$2$1$4.setUsername(state, (String) value);
      case 2: return AccountPagesKt$ZhujEditProfile$4$2$1$5.setSignature(state, (String) value);
      // The value is cast to m6.x_2 rather than String, unlike the other feedback cases.
      case 3: return AccountPagesKt$ZhujFeedback$4$1$2$1$1.buildCategoryRow(state, (m6.x_2) value);
      case 4: return AccountPagesKt$ZhujFeedback$4$1$2$1$1.onTitleChanged(state, (String) value);
      case 5: return AccountPagesKt$ZhujFeedback$4$1$2$1$1.onContentChanged(state, (String) value);
      case 6: return AccountPagesKt$ZhujFeedback$4$1$2$1$1.onContactChanged(state, (String) value);
      case 7: return AccountPagesKt$ZhujFeedback$4$1$2$1$1.onRemarkChanged(state, (String) value);
      case 8: return AuthPagesKt$ZhujBindPhoneForm$9.onRealNameChange(state, (String) value);
      case 9: return AuthPagesKt$ZhujBindPhoneForm$9.onCodeChange(state, (String) value);
      case 10: return AuthPagesKt$ZhujBindPhoneForm$9.onPhoneChange(state, (String) value);
      case 11: return AuthPagesKt$ZhujRegisterForm$2.updatePhone(state, (String) value);
      case 12: return AuthPagesKt$ZhujRegisterForm$2.updateCode(state, (String) value);
      case 13: return AuthPagesKt$ZhujRegisterForm$2.updateName(state, (String) value);
      // The value is cast to Boolean and passed boxed, so a null reaches updateAgreed without an
      // unboxing failure here.
      case 14: return AuthPagesKt$ZhujRegisterForm$2.updateAgreed(state, (Boolean) value);
      case 15: return AuthPagesKt$ZhujSetNameForm$3.onNameChanged(state, (String) value);
      // Cases 16 and 19 cast the value to s7.s_2 instead of a text type.
      case 16: return LogPagesKt$ZhujAiLog$4$1.onScrollOffset(state, (s7.s_2) value);
      case 17: return LogPagesKt$ZhujAiLog$4$1$2$3$1$1$6.onKeywordsChanged(state, (String) value);
      // The only case that passes the value before the state. The Integer stays boxed, so null is
      // not rejected here.
      case 18: return LogPagesKt$ZhujAiLog$4$1$2$3$1$1$7.onStyleSelected((Integer) value, state);
      case 19: return LogPagesKt$ZhujLogEditor$20$1.onEditorScrollOffset(state, (s7.s_2) value);
      case 20: return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1$12.onNoteChanged(state, (String) value);
      case 21: return LogPagesKt$ZhujLogEditor$20$8.updateWeatherCityDraft(state, (String) value);
      case 22: return LogPagesKt$ZhujLogEditor$21$1.updateWeather(state, (String) value);
      case 23: return LogPagesKt$ZhujLogEditor$21$1.updateTemperature(state, (String) value);
      case 24: return LogPagesKt$ZhujLogEditor$21$1.updateWorkContent(state, (String) value);
      case 25: return LogPagesKt$ZhujLogEditor$21$1.updateProgress(state, (String) value);
      case 26: return LogPagesKt$ZhujLogEditor$21$1.updateProblems(state, (String) value);
      case 27: return LogPagesKt$ZhujLogEditor$21$1.updatePlan(state, (String) value);
      case 28: return LogPagesKt$ZhujLogEditor$21$1.updateRemark(state, (String) value);
      // Any kind outside 0 to 28, including negative values, routes to updateLocation.
      default: return LogPagesKt$ZhujLogEditor$21$1.updateLocation(state, (String) value);
    }
  }
}
