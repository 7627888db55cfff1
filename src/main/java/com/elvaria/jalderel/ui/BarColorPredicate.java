/*
 * Wraps a stack object and a variant code as a one-argument predicate: invoke casts its argument
 * to lc.g_2, passes it with the stack to one of three matcher methods, and boxes the boolean
 * result.
 */
package com.elvaria.jalderel.ui;

import lc.g_2;
import zc.Function1;

public final class BarColorPredicate implements Function1 {
    public final int variant;
    /**
     * Kept as Object and passed uncast to each matcher, so its runtime type must suit whichever
     * variant is chosen.
     */
    public final Object stack;

    public BarColorPredicate(Object stack, int variant) {
        this.variant = variant;
        this.stack = stack;
    }

    @Override // zc.Function1
    public final Object invoke(Object entry) {
        boolean matchesToken;
        switch (this.variant) {
            case 0:
                matchesToken = BarColorStack.matchesToken(this.stack, (g_2) entry);
                break;
            case 1:
                matchesToken = StatusBarIconStack.popMatches(this.stack, (g_2) entry);
                break;
            // Any variant other than 0 or 1, such as 2, falls through to pushMatches.
            default:
                matchesToken = StatusBarIconStack.pushMatches(this.stack, (g_2) entry);
                break;
        }
        return Boolean.valueOf(matchesToken);
    }
}
