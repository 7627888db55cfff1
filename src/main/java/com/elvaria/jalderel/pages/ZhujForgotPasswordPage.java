/*
 * When willInit runs, passes lambda 4 from ComposableSingletons$AuthPagesKt to the inherited bind;
 * no other setup or instance state exists.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.internal.StabilityInferred;

import com.elvaria.jalderel.nav.ZhujPage;

@StabilityInferred(parameters = 1)
public final class ZhujForgotPasswordPage extends ZhujPage {
    public static final int $stable = 0;

    @Override
    public void willInit() {
        bind(ComposableSingletons$AuthPagesKt.INSTANCE.getLambda_4$jalderelShared_release());
    }
}
