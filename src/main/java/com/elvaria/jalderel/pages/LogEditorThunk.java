package com.elvaria.jalderel.pages;

/**
 * Shared callback that passes its captured view model to one of several log editor handlers,
 * chosen by {@code selector}.
 */
public final class LogEditorThunk implements zc.a_2 {
  public final int selector;
  public final LogEditorViewModel model;

  public LogEditorThunk(LogEditorViewModel model, int selector) {
    this.selector = selector;
    this.model = model;
  }

  @Override
  public final Object invoke() {
    // Selectors 0 to 3 reach four speak-minute handlers in one class, and 4 starts recording. Any
    // value from 5 up, or below 0, rerecords.
    switch (selector) {
      case 0: return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1$7.onSpeakMinuteFromHeader(model);
      case 1: return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1$7.onSpeakMinuteFromFieldsHeader(model);
      case 2: return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1$7.onSpeakMinuteClicked(model);
      case 3: return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1$7.onSpeakMinuteFromEmptyState(model);
      case 4: return LogPagesKt$ZhujLogEditor$20$14.onRecordButtonClick(model);
      default: return LogPagesKt$ZhujLogEditor$20$14.onRerecordClick(model);
    }
  }
}
