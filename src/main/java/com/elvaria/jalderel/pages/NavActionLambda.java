/*
 * Bundles a captured action with the ZhujNav instance. On a no-argument invoke() it hands both to
 * one of five handlers chosen by variant and returns that handler's result. Any variant outside 0
 * to 3 runs attendExportAction.
 */
package com.elvaria.jalderel.pages;

import com.elvaria.jalderel.nav.ZhujNav;

import zc.a_2;

/**
 * Zero-arg action capturing (action, nav); variant selects the body.
 */
public final class NavActionLambda implements a_2 {
  public final int variant;
  public final a_2 action;
  public final ZhujNav nav;

  public NavActionLambda(a_2 action, ZhujNav nav, int variant) {
    this.variant = variant;
    this.action = action;
    this.nav = nav;
  }

  @Override public Object invoke() {
    switch (variant) {
      case 0: return LogPagesKt$ZhujAiLog$4$1.dismissAndClose(action, nav);
      case 1: return ShellPagesKt$ZhujDashboardBody$6$1$2$1$1$2.dashboardItemAction(action, nav);
      case 2: return AccountPagesKt.reminderNavAction(action, nav);
      case 3: return AccountPagesKt.feedbackRow(action, nav);
      default: return WorkPagesKt.attendExportAction(action, nav);
    }
  }
}
