/*
 * Captures a one-argument handler and the navigator and, on invoke, passes both to the log page's
 * open or leave route function, with kind 0 opening and any other value leaving.
 */
package com.elvaria.jalderel.pages;

// No-argument lambda over a handler and the navigator; kind selects the log page callback.
public final class NavigationThunk implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final kotlin.jvm.functions.Function1 handler;
    public final com.elvaria.jalderel.nav.ZhujNav nav;

    /**
     * Arguments come handler, navigator, kind; invoke keeps the handler before the navigator.
     */
    public NavigationThunk(kotlin.jvm.functions.Function1 function1, com.elvaria.jalderel.nav.ZhujNav zhujNav, int i) {
        this.kind = i;
        this.handler = function1;
        this.nav = zhujNav;
    }

    @Override
    public final java.lang.Object invoke() {
        switch (this.kind) {
            case 0:
                return com.elvaria.jalderel.pages.LogPagesKt.openLogRoute(this.handler, this.nav);
            default:
                return com.elvaria.jalderel.pages.LogPagesKt.leaveLogRoute(this.handler, this.nav);
        }
    }
}
