/*
 * Turns a navigator into a navigation action that takes no arguments. Each instance stores one
 * ZhujNav and a selector, and invoke passes the navigator to the single route function the
 * selector names, then returns its result. Selectors 2 to 13 open the profile entries in order and
 * 18 onward open the account routes. The remaining selectors reach the docs body, main shell, team
 * detail and the dashboard, home and profile page hooks.
 */
package com.elvaria.jalderel.pages;

import com.elvaria.jalderel.nav.ZhujNav;

import zc.a_2;

/**
 * Navigation action that only needs the navigator, chosen by {@code selector}.
 */
public final class NavRouteAction implements a_2 {
    /**
     * Cases run from 0 to 28. 29 and any value outside that range, negative ones included, open
     * the twelfth account route.
     */
    public final int selector;
    public final ZhujNav nav;

    /**
     * The navigator is the only captured state, so two instances with the same selector and nav do
     * the same thing.
     */
    public NavRouteAction(ZhujNav nav, int selector) {
        this.selector = selector;
        this.nav = nav;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return ShellPagesKt$ZhujDocsBody$3$1$1$1.navigate(nav);
            case 1:
                return ShellPagesKt$ZhujMainShell$7.navigate(nav);
            case 2:
                // Selector 2 opens the first profile entry, so entry n comes from selector n + 1.
                // For example, selector 7 opens the sixth entry.
                return ShellPagesKt$ZhujProfileBody$6$1$2$1$1.openFirstEntry(nav);
            case 3:
                return ShellPagesKt$ZhujProfileBody$6$1$2$1$1.openSecondEntry(nav);
            case 4:
                return ShellPagesKt$ZhujProfileBody$6$1$2$1$1.openThirdEntry(nav);
            case 5:
                return ShellPagesKt$ZhujProfileBody$6$1$2$1$1.openFourthEntry(nav);
            case 6:
                return ShellPagesKt$ZhujProfileBody$6$1$2$1$1.openFifthEntry(nav);
            case 7:
                return ShellPagesKt$ZhujProfileBody$6$1$2$1$1.openSixthEntry(nav);
            case 8:
                return ShellPagesKt$ZhujProfileBody$6$1$2$1$1.openSeventhEntry(nav);
            case 9:
                return ShellPagesKt$ZhujProfileBody$6$1$2$1$1.openEighthEntry(nav);
            case 10:
                return ShellPagesKt$ZhujProfileBody$6$1$2$1$1.openNinthEntry(nav);
            case 11:
                return ShellPagesKt$ZhujProfileBody$6$1$2$1$1.openTenthEntry(nav);
            case 12:
                return ShellPagesKt$ZhujProfileBody$6$1$2$1$1.openEleventhEntry(nav);
            case 13:
                return ShellPagesKt$ZhujProfileBody$6$1$2$1$1.openTwelfthEntry(nav);
            case 14:
                // Selectors 14 to 17 each call a navigate function that takes only the navigator.
                return TeamPagesKt$ZhujTeamDetail$3$1$6$1$2.navigate(nav);
            case 15:
                return ZhujDashboardPage$willInit$1.navigate(nav);
            case 16:
                return ZhujHomePage$willInit$1.navigate(nav);
            case 17:
                return ZhujProfilePage$willInit$1.navigate(nav);
            case 18:
                // Account routes start at 18, so account route n comes from selector n + 17. For
                // example, selector 20 opens the third.
                return AccountPagesKt.openFirstAccountRoute(nav);
            case 19:
                return AccountPagesKt.openSecondAccountRoute(nav);
            case 20:
                return AccountPagesKt.openThirdAccountRoute(nav);
            case 21:
                return AccountPagesKt.openFourthAccountRoute(nav);
            case 22:
                return AccountPagesKt.openFifthAccountRoute(nav);
            case 23:
                return AccountPagesKt.openSixthAccountRoute(nav);
            case 24:
                return AccountPagesKt.openSeventhAccountRoute(nav);
            case 25:
                return AccountPagesKt.openEighthAccountRoute(nav);
            case 26:
                return AccountPagesKt.openNinthAccountRoute(nav);
            case 27:
                return AccountPagesKt.openTenthAccountRoute(nav);
            case 28:
                return AccountPagesKt.openEleventhAccountRoute(nav);
            default:
                return AccountPagesKt.openTwelfthAccountRoute(nav);
        }
    }
}
