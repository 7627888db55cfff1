/*
 * When willInit runs, passes lambda 1 from ComposableSingletons$ProjectPagesKt to the inherited
 * bind; no other setup or instance state exists.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.internal.StabilityInferred;

import com.elvaria.jalderel.nav.ZhujPage;

@StabilityInferred(parameters = 1)
public final class ZhujCreateProjectPage extends ZhujPage {
    public static final int $stable = 0;

    @Override
    public void willInit() {
        bind(ComposableSingletons$ProjectPagesKt.INSTANCE.getLambda_1$jalderelShared_release());
    }
}
