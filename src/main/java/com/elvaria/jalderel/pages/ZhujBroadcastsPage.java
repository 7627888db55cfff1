/*
 * When willInit runs, passes lambda 5 from ComposableSingletons$AccountPagesKt to the inherited
 * bind; no other setup or instance state exists.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.internal.StabilityInferred;

import com.elvaria.jalderel.nav.ZhujPage;

@StabilityInferred(parameters = 1)
public final class ZhujBroadcastsPage extends ZhujPage {
    public static final int $stable = 0;

    @Override
    public void willInit() {
        bind(ComposableSingletons$AccountPagesKt.INSTANCE.getLambda_5$jalderelShared_release());
    }
}
