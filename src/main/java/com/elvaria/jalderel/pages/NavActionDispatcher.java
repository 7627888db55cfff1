/*
 * Captures a ZhujNav, a route string and one MutableState. When invoked with no arguments it
 * passes all three, in that order, to one of three page handlers chosen by kind.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import com.elvaria.jalderel.nav.ZhujNav;

// Zero-argument callbacks capturing the navigator, a string and a state.
public final class NavActionDispatcher implements zc.a_2 {
  public final int kind;
  public final ZhujNav nav; public final String route; public final MutableState state;
  public NavActionDispatcher(ZhujNav nav, String route, MutableState state, int kind) { this.kind = kind; this.nav = nav; this.route = route; this.state = state; }
  @Override public Object invoke() {
    // 0 runs openTrashLog and 1 runs handleTemplateClick. Any other value runs openProjectRoute.
    // None of the cases checks route or state for null before passing them on.
    switch (kind) {
      case 0: return LogPagesKt$ZhujAiLog$4$1$2$3$1$1.openTrashLog(nav, route, state);
      case 1: return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1$7.handleTemplateClick(nav, route, state);
      default: return ProjectPagesKt$ZhujProjectOverview$7.openProjectRoute(nav, route, state);
    }
  }
}
