/*
 * Binds a fixed index to a MutableIntState as a Function0. Kind 0 runs selectWorkIndex and any
 * other kind runs toggleWorkIndex, and both receive the same two values on every call.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;

import zc.Function0;

public final class IntStateInvoker implements Function0 {

    // Selects which page lambda invoke() runs.
    public final int kind;
    /**
     * Captured once, so every invoke() passes the same index, whatever the state holds at that
     * moment.
     */
    public final int index;
    public final MutableIntState state;

    public IntStateInvoker(int index, MutableIntState state, int kind) {
        this.kind = kind;
        this.index = index;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                return WorkPagesKt.selectWorkIndex(index, state);
            }
            default: {
                return WorkPagesKt.toggleWorkIndex(index, state);
            }
        }
    }
}
