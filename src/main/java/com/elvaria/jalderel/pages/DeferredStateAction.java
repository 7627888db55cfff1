/*
 * Pairs an index and a flag with either a MutableState or an action value, and on invoke() passes
 * all three to one of two log page functions.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import zc.a_2;

public final class DeferredStateAction implements a_2 {
    // Selects which page function invoke() forwards to.
    public final int variant;
    public final int index;

    public final boolean enabled;
    public final Object action;

    /**
     * Variant 0: action holds a MutableState, and index comes last in the argument list.
     */
    public DeferredStateAction(boolean enabled, MutableState action, int index) {
        this.variant = 0;
        this.enabled = enabled;
        this.action = action;
        this.index = index;
    }

    /**
     * Variant 1: action holds a plain action value and index comes first, which is the order
     * onIndexedClick takes.
     */
    public DeferredStateAction(int index, boolean enabled, a_2 action) {
        this.variant = 1;
        this.index = index;
        this.enabled = enabled;
        this.action = action;
    }

    @Override
    public Object invoke() {
        switch (variant) {
            case 0:
                return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1$12.toggleFollowUp(enabled, (MutableState)action, index);
            default:
                return LogPagesKt.onIndexedClick(index, enabled, (a_2)action);
        }
    }
}
