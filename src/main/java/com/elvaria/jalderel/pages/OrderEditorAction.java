/*
 * Binds an int index and a MutableState into a no-argument action that runs either removeItemAt or
 * selectLogIndex, depending on which constructor built it.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class OrderEditorAction implements Function0 {
    // chooses which lambda body invoke runs
    public final int kind;
    public final int index;
    public final MutableState state;

    /**
     * State-first order fixes kind 0, the removeItemAt path.
     */
    public OrderEditorAction(MutableState state, int index) {
        this.kind = 0;
        this.state = state;
        this.index = index;
    }

    /**
     * Index-first order fixes kind 1, which reaches selectLogIndex through the default branch.
     */
    public OrderEditorAction(int index, MutableState state) {
        this.kind = 1;
        this.index = index;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return WorkPagesKt$ZhujOrderEditor$5$1$4$1$6.removeItemAt(this.index, this.state);
            default:
                return LogPagesKt.selectLogIndex(this.index, this.state);
        }
    }
}
