/*
 * Defers opening or closing a team page with the captured ZhujNav and b0_2 source: kind 0 runs
 * openTeamPage, and any other kind, not just 1, runs closeTeamPage.
 */
package com.elvaria.jalderel.pages;

import com.elvaria.jalderel.nav.ZhujNav;

import ld.b0_2;

import zc.a_2;

public final class TeamNavThunk implements a_2 {
  public final ZhujNav nav;
  public final b0_2 source;
  public final int kind;

  public TeamNavThunk(ZhujNav nav, b0_2 source, int kind) {
    this.kind = kind;
    this.nav = nav;
    this.source = source;
  }

  @Override
  public Object invoke() {
    switch (this.kind) {
      case 0:
        return TeamPagesKt.openTeamPage(this.nav, this.source);
      default:
        return TeamPagesKt.closeTeamPage(this.nav, this.source);
    }
  }
}
