/*
 * Forwards a String argument, together with the version card view model, to one of two shell-page
 * handlers: kind 0 goes to the card item action, and any other kind goes to the card result. A
 * non-String argument fails the cast.
 */
package com.elvaria.jalderel.pages;

import zc.c_2;

public final class VersionCardHandler implements c_2 {
  public final VersionCardViewModel model;
  public final int kind;

  public VersionCardHandler(VersionCardViewModel model, int kind) {
    this.kind = kind;
    this.model = model;
  }

  @Override
  public Object invoke(Object value) {
    switch (this.kind) {
      case 0:
        return ShellPagesKt.versionCardItemAction(this.model, (String) value);
      default:
        return ShellPagesKt.handleVersionCardResult(this.model, (String) value);
    }
  }
}
