/*
 * Wraps a navigator and a label into a one-argument callback. invoke casts its argument to
 * ResultArgs and passes nav, label and that value to routeForResult when selector is 0, or to
 * accountDeletionResultRouteFor for any other value.
 */
package com.elvaria.jalderel.pages;

import com.elvaria.jalderel.nav.ZhujNav;

import util.lazy.ResultArgs;

import zc.c_2;

/**
 * Result callback that routes with the navigator and a captured label, chosen by {@code selector}.
 */
public final class NavStringHandler implements c_2 {
    public final int selector;
    public final ZhujNav nav;
    public final String label;

    public NavStringHandler(ZhujNav nav, String label, int selector) {
        this.selector = selector;
        this.nav = nav;
        this.label = label;
    }

    /**
     * An argument that is not a ResultArgs throws ClassCastException before any routing happens.
     */
    @Override
    public final Object invoke(Object requestKey) {
        switch (selector) {
            case 0:
                return AccountPagesKt.routeForResult(nav, label, (ResultArgs) requestKey);
            default:
                return AuthPagesKt.accountDeletionResultRouteFor(nav, label, (ResultArgs) requestKey);
        }
    }
}
