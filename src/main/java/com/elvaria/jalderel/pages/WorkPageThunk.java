package com.elvaria.jalderel.pages;

import app.model.MemberCheckin;

/**
 * Shared callback that passes its captured values to one of several page handlers, chosen by
 * {@code selector}.
 */
public final class WorkPageThunk implements zc.a_2 {
  public final int selector;
  public final zc.c_2 block;
  public final MemberCheckin item;

  public WorkPageThunk(zc.c_2 block, MemberCheckin item, int selector) {
    this.selector = selector;
    this.block = block;
    this.item = item;
  }

  @Override
  public final Object invoke() {
    // Selector 0 selects the check-in and any other value opens it. Both handlers receive block,
    // then item.
    switch (selector) {
      case 0: return WorkPagesKt.selectCheckin(block, item);
      default: return WorkPagesKt.openCheckin(block, item);
    }
  }
}
