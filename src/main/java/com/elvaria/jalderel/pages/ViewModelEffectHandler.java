/*
 * Captures a view-model owner. When given a DisposableEffectScope, it passes both to one of six
 * page effect functions: watermark, auth, log editor, log page, shell registration or profile
 * body.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.DisposableEffectScope;

/**
 * Shared disposable-effect callback that passes its captured owner to one of several page
 * handlers, chosen by {@code selector}.
 */
public final class ViewModelEffectHandler implements zc.c_2 {
  public final int selector;
  public final com.elvaria.jalderel.pages.ZhujViewModelOwner owner;

  public ViewModelEffectHandler(com.elvaria.jalderel.pages.ZhujViewModelOwner owner, int selector) {
    this.selector = selector;
    this.owner = owner;
  }

  @Override
  public final Object invoke(Object arg0) {
    // Every branch casts the argument to DisposableEffectScope, so this must only be invoked with
    // one. Selector 5 and any unlisted value reach the profile body effect.
    switch (selector) {
      case 0: return AccountPagesKt.watermarkEffect(owner, (DisposableEffectScope) arg0);
      case 1: return AuthPagesKt.disposeViewModelOwner(owner, (DisposableEffectScope) arg0);
      case 2: return LogPagesKt.logEditorOwnerEffect(owner, (DisposableEffectScope) arg0);
      case 3: return LogPagesKt.logPageOwnerEffect(owner, (DisposableEffectScope) arg0);
      case 4: return ShellPagesKt.registerOwnerEffect(owner, (DisposableEffectScope) arg0);
      default: return ShellPagesKt.profileBodyEffect(owner, (DisposableEffectScope) arg0);
    }
  }
}
