/*
 * Routes a single incoming value to one of four handlers for a fixed LogListViewModel, chosen by
 * kind, and returns that handler's result.
 */
package com.elvaria.jalderel.pages;

// One-argument callbacks bound to a LogListViewModel.
public final class LogListDispatcher implements zc.c_2 {
  public final int kind;
  public final LogListViewModel viewModel;
  public LogListDispatcher(LogListViewModel viewModel, int kind) { this.kind = kind; this.viewModel = viewModel; }
  @Override public Object invoke(Object value) {
    // The value is cast differently per kind. 0 expects a LogListUiState. 1 expects an Integer,
    // which is unboxed, so null throws. 2 and every kind above 2 expect a String. A value of the
    // wrong type throws ClassCastException at call time.
    switch (kind) {
      case 0: return LogListViewModel.applyUiState(viewModel, (LogListUiState) value);
      case 1: return LogPagesKt.onPageChanged(viewModel, ((Integer) value).intValue());
      case 2: return LogPagesKt.onSearchChanged(viewModel, (String) value);
      default: return LogPagesKt.openLog(viewModel, (String) value);
    }
  }
}
