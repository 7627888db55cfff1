/*
 * Captures a callback, a navigator and a model, and on invoke hands all three to one of four
 * handlers: the dashboard AI action, the dashboard open-AI action, the cloud library screen, or
 * the team page opener. The two constructors take the navigator and model in opposite order but
 * fill the same fields, so the resulting instance behaves identically.
 */
package com.elvaria.jalderel.pages;

import com.elvaria.jalderel.nav.ZhujNav;

import ld.b0_2;

/**
 * Shared callback that passes its captured values to one of several navigation handlers,
 * chosen by {@code selector}.
 */
public final class NavDispatchThunk implements zc.a_2 {
  public final int selector;
  public final zc.a_2 block;
  public final ZhujNav nav;
  public final b0_2 model;

  public NavDispatchThunk(zc.a_2 block, ZhujNav nav, b0_2 model, int selector) {
    this.selector = selector;
    this.block = block;
    this.nav = nav;
    this.model = model;
  }

  @Override
  public final Object invoke() {
    // Selectors 0, 1 and 2 choose the first three handlers. Any other value, including negatives,
    // opens the team page.
    switch (selector) {
      case 0: {
        b0_2 model = this.model;
        ZhujNav nav = this.nav;
        return ShellPagesKt$ZhujDashboardBody$6$1$2$1$1$1.aiAction(block, nav, model);
      }
      case 1: {
        b0_2 model = this.model;
        ZhujNav nav = this.nav;
        return ShellPagesKt$ZhujDashboardBody$6$1$2$1$1$3.openAiAction(block, nav, model);
      }
      case 2: {
        ZhujNav nav = this.nav;
        b0_2 model = this.model;
        return AccountPagesKt.cloudLibraryScreen(block, nav, model);
      }
      default: {
        ZhujNav nav = this.nav;
        b0_2 model = this.model;
        return TeamPagesKt.openTeamPage(block, nav, model);
      }
    }
  }

  /**
   * Same result as the first constructor; only the parameter order of model and nav differs.
   */
  public NavDispatchThunk(zc.a_2 block, b0_2 model, ZhujNav nav, int selector) {
    this.selector = selector;
    this.block = block;
    this.model = model;
    this.nav = nav;
  }

}
