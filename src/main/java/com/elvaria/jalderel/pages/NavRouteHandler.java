/*
 * Captures the navigator and forwards one argument to an account, log or shell page callback
 * chosen by kind. Kind 0 treats the argument as an Integer and unboxes it; kinds 1 and up cast it
 * to ResultArgs, always passing the navigator first.
 */
package com.elvaria.jalderel.pages;

// One-argument lambda over the navigator; kind selects the page callback.
public final class NavRouteHandler implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final com.elvaria.jalderel.nav.ZhujNav nav;

    public NavRouteHandler(com.elvaria.jalderel.nav.ZhujNav zhujNav, int i) {
        this.kind = i;
        this.nav = zhujNav;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj) {
        switch (this.kind) {
            case 0:
                // Unboxing means a null argument fails here with NullPointerException instead of
                // reaching the callback.
                return com.elvaria.jalderel.pages.AccountPagesKt.navigateToAccountTab(this.nav, ((java.lang.Integer) obj).intValue());
            case 1:
                return com.elvaria.jalderel.pages.AccountPagesKt.onAccountResult(this.nav, (util.lazy.ResultArgs) obj);
            case 2:
                return com.elvaria.jalderel.pages.LogPagesKt.onLogResult(this.nav, (util.lazy.ResultArgs) obj);
            case 3:
                return com.elvaria.jalderel.pages.ShellPagesKt.onShellResult(this.nav, (util.lazy.ResultArgs) obj);
            case 4:
                return com.elvaria.jalderel.pages.ShellPagesKt.onShellReturn(this.nav, (util.lazy.ResultArgs) obj);
            case 5:
                return com.elvaria.jalderel.pages.ShellPagesKt.onShellReply(this.nav, (util.lazy.ResultArgs) obj);
            case 6:
                return com.elvaria.jalderel.pages.ShellPagesKt.onShellResponse(this.nav, (util.lazy.ResultArgs) obj);
            // Kind 7 and any value outside 0 to 6 reach onShellOutcome.
            default:
                return com.elvaria.jalderel.pages.ShellPagesKt.onShellOutcome(this.nav, (util.lazy.ResultArgs) obj);
        }
    }
}
