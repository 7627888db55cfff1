/*
 * A ZhujPage whose willInit passes lambda 12 from the account pages' shared singleton to bind,
 * keeping no state of its own.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.internal.StabilityInferred;

import com.elvaria.jalderel.nav.ZhujPage;

@StabilityInferred(parameters = 1)
public final class ZhujUpgradePage extends ZhujPage {
  public static final int $stable = 0;

  @Override public void willInit() {
    bind(ComposableSingletons$AccountPagesKt.INSTANCE.getLambda_12$jalderelShared_release());
  }
}
