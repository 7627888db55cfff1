/*
 * Captures a project, a navigator, a state and a callback. On invoke it passes all four, in one
 * fixed order, to a dashboard action for logs, photos, files, or the overview-or-projects view.
 * Three constructors accept the same values in different parameter orders: one fixes selector at
 * 3, one fixes it at 1, and one takes it as an argument.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.State;

import app.model.Project;

import com.elvaria.jalderel.nav.ZhujNav;

/**
 * Shared callback that passes its captured values to one of several page handlers, chosen by
 * {@code selector}.
 */
public final class ShellNavThunk implements zc.a_2 {
  public final int selector;
  public final Project viewModel;
  public final ZhujNav nav;
  public final State state;
  public final zc.a_2 content;

  public ShellNavThunk(Project viewModel, ZhujNav nav, State state, zc.a_2 content) {
    this.selector = 3;
    this.viewModel = viewModel;
    this.nav = nav;
    this.state = state;
    this.content = content;
  }

  @Override
  public final Object invoke() {
    // Only selectors 0, 1 and 2 have their own branch. Value 3 and every other value reach the
    // overview-or-projects action.
    switch (selector) {
      case 0: return ShellPagesKt$ZhujDashboardBody$6$1$2$1$1$1.homeLogsAction(viewModel, nav, state, content);
      case 1: return ShellPagesKt$ZhujDashboardBody$6$1$2$1$1$1.photosAction(viewModel, nav, state, content);
      case 2: return ShellPagesKt$ZhujDashboardBody$6$1$2$1$1$1.homeFilesAction(viewModel, nav, state, content);
      default: return ShellPagesKt$ZhujDashboardBody$6$1$2$1$1$1.overviewOrProjectsAction(viewModel, nav, state, content);
    }
  }

  /**
   * Fixes selector at 1, so an instance built this way always runs the photos action.
   */
  public ShellNavThunk(Project viewModel, ZhujNav nav, zc.a_2 content, State state) {
    this.selector = 1;
    this.viewModel = viewModel;
    this.nav = nav;
    this.content = content;
    this.state = state;
  }

  /**
   * Selector comes from the caller; any value outside 0 to 2 behaves like the first constructor.
   */
  public ShellNavThunk(Project viewModel, zc.a_2 content, ZhujNav nav, State state,
      int selector) {
    this.selector = selector;
    this.viewModel = viewModel;
    this.content = content;
    this.nav = nav;
    this.state = state;
  }

}
