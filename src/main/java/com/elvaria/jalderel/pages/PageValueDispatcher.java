/*
 * Passes one incoming value, together with two captured MutableStates, to one of fifteen page
 * handlers chosen by kind. Every case passes state, then otherState, then the value, so only the
 * value's cast differs between cases.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

// One-argument page callback capturing two states; kind selects the lambda body.
public final class PageValueDispatcher implements zc.c_2 {
  public final int kind;
  public final MutableState state; public final MutableState otherState;
  public PageValueDispatcher(MutableState state, MutableState otherState, int kind) { this.kind = kind; this.state = state; this.otherState = otherState; }
  @Override public Object invoke(Object value) {
    // Kinds 0 and 7, and the default, unbox the value as Integer, so a null value throws
    // NullPointerException. The remaining kinds cast it to String. The default also catches every
    // kind above 13 and any negative kind.
    switch (kind) {
      case 0: return AccountPagesKt$VolumeCalc$1.onOptionSelected(state, otherState, ((Integer) value).intValue());
      case 1: return AccountPagesKt$ZhujAiDocPreview$2$1.onExportResult(state, otherState, (String) value);
      case 2: return AccountPagesKt$ZhujFeedback$4$1$2$1$1.onHistoryDateChanged(state, otherState, (String) value);
      case 3: return AuthPagesKt$ZhujForgotPasswordForm$3.onPhoneChanged(state, otherState, (String) value);
      case 4: return AuthPagesKt$ZhujForgotPasswordForm$3.onCodeChanged(state, otherState, (String) value);
      case 5: return AuthPagesKt$ZhujForgotPasswordForm$3.onPasswordChanged(state, otherState, (String) value);
      case 6: return AuthPagesKt$ZhujForgotPasswordForm$3.onConfirmPasswordChanged(state, otherState, (String) value);
      case 7: return LogPagesKt$ZhujAiLog$4$1$2$3$1$1$5.onSourceSelected(state, otherState, ((Integer) value).intValue());
      case 8: return LogPagesKt$ZhujLogEditor$20$16.onInputChanged(state, otherState, (String) value);
      case 9: return LogPagesKt$ZhujLogPreview$6$1.onShareResult(state, otherState, (String) value);
      case 10: return ShellPagesKt$ZhujProfileBody$6$2.onInviteCodeChanged(state, otherState, (String) value);
      case 11: return WorkPagesKt$ZhujOrderEditor$5$1$4$1$1.onTitleChanged(state, otherState, (String) value);
      case 12: return AccountPagesKt.buildAiV2Input(state, otherState, (String) value);
      case 13: return AccountPagesKt.aiChatHandler(state, otherState, (String) value);
      default: return WorkPagesKt.onItemSelected(state, otherState, ((Integer) value).intValue());
    }
  }
}
