/*
 * Defers one of two log editor actions over a view model and two states: kind 0 runs the onConfirm
 * handler, and any other kind runs confirmWeatherCity. Both receive the same three values in the
 * same order.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import zc.a_2;

public final class LogEditorActionThunk implements a_2 {
  public final LogEditorViewModel viewModel;
  public final MutableState state;
  public final MutableState stateD;
  public final int kind;

  public LogEditorActionThunk(LogEditorViewModel viewModel, MutableState state, MutableState stateD, int kind) {
    this.kind = kind;
    this.viewModel = viewModel;
    this.state = state;
    this.stateD = stateD;
  }

  @Override
  public Object invoke() {
    // Any kind other than 0, such as 1 or 5, runs the weather-city confirmation.
    switch (this.kind) {
      case 0:
        {
          MutableState state = this.state;
          MutableState stateD = this.stateD;
          return LogPagesKt$ZhujLogEditor$20$16.onConfirm(this.viewModel, state, stateD);
        }
      default:
        {
          MutableState state = this.state;
          MutableState stateD = this.stateD;
          return LogPagesKt$ZhujLogEditor$20$8.confirmWeatherCity(this.viewModel, state, stateD);
        }
    }
  }
}
