/*
 * Stores a navigator and two strings for a later route change. invoke passes them unchanged, in
 * the order nav, first, second, to one of four log routes for selectors 0 to 3. Selector 4 and any
 * other value go to openWorkRoute.
 */
package com.elvaria.jalderel.pages;

import com.elvaria.jalderel.nav.ZhujNav;

import zc.a_2;

/**
 * Navigation action with two captured strings, chosen by {@code selector}.
 */
public final class NavStringPairAction implements a_2 {
    public final int selector;
    public final ZhujNav nav;
    public final String first;
    public final String second;

    /**
     * The two strings are stored as given, with no checks.
     */
    public NavStringPairAction(ZhujNav nav, String first, String second, int selector) {
        this.selector = selector;
        this.nav = nav;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return LogPagesKt.openFirstLogRoute(nav, first, second);
            case 1:
                return LogPagesKt.openSecondLogRoute(nav, first, second);
            case 2:
                return LogPagesKt.openThirdLogRoute(nav, first, second);
            case 3:
                return LogPagesKt.openFourthLogRoute(nav, first, second);
            default:
                return WorkPagesKt.openWorkRoute(nav, first, second);
        }
    }
}
