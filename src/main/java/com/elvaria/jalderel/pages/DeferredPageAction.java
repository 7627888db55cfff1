/*
 * Keeps an action and a b0_2 value and, on a no-argument invoke(), passes both to one of seven
 * account, log, shell or team page functions picked by the variant tag.
 */
package com.elvaria.jalderel.pages;

import ld.b0_2;

import zc.a_2;

public final class DeferredPageAction implements a_2 {
    // Selects which page function invoke() forwards to.
    public final int variant;

    public final a_2 action;
    public final b0_2 target;
    /**
     * Variants 0 to 5 select named targets; any other value reaches teamScopeAction.
     */
    public DeferredPageAction(a_2 action, b0_2 target, int variant) {
        this.variant = variant;
        this.action = action;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (variant) {
            case 0:
                return AccountPagesKt.cloudTrashSheet(action, target);
            case 1:
                return AccountPagesKt.cloudViewerItem(action, target);
            case 2:
                return LogPagesKt.logScopeAction(action, target);
            case 3:
                return LogPagesKt.logScopeTask(action, target);
            case 4:
                return LogPagesKt.logScopeCall(action, target);
            case 5:
                return ShellPagesKt.profileModalAction(action, target);
            default:
                return TeamPagesKt.teamScopeAction(action, target);
        }
    }
}
