/*
 * Forwards a text value, a flag and the log editor view model to either the temperature update
 * handler or the voice-text handler, chosen by caseId.
 */
package com.elvaria.jalderel.pages;

import zc.c_2;

/** One-argument text handlers for the log editor. */
public final class WeatherException implements c_2 {
  /**
   * 0 updates the temperature; any other value goes to the voice-text handler.
   */
  public final int caseId;
  public final boolean flag;
  public final LogEditorViewModel viewModel;

  public WeatherException(LogEditorViewModel viewModel, int caseId, boolean flag) {
    this.caseId = caseId;
    this.flag = flag;
    this.viewModel = viewModel;
  }

  @Override
  public Object invoke(Object value) {
    switch (caseId) {
      case 0:
        return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1$5.updateTemp(flag, viewModel, (String) value);
      default:
        return LogPagesKt$ZhujLogEditor$20$14.voiceTextChanged(flag, viewModel, (String) value);
    }
  }
}
