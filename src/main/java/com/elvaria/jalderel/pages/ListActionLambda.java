/*
 * Binds an index plus a list or state and a handler into a no-argument action that later opens,
 * selects or queries a log entry. The chosen constructor fixes kind. The two constructors that
 * take an int first differ only in whether the List or the c_2 comes second, so swapping those
 * arguments switches between the open and select targets without any compile error.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import java.util.List;

import zc.a_2;
import zc.c_2;

public final class ListActionLambda implements a_2 {
    // Selects which target invoke() dispatches to.
    public final int kind;
    public final int index;
    public final Object items;
    public final Object handler;

    public ListActionLambda(int index, List items, c_2 handler) {
        this.kind = 1;
        this.index = index;
        this.items = items;
        this.handler = handler;
    }

    public ListActionLambda(int index, c_2 handler, List items) {
        this.kind = 0;
        this.index = index;
        this.handler = handler;
        this.items = items;
    }

    /**
     * Here handler holds a LogListViewModel and items holds a MutableState, despite the field
     * names; the default branch casts them back.
     */
    public ListActionLambda(LogListViewModel handler, int index, MutableState items) {
        this.kind = 2;
        this.handler = handler;
        this.index = index;
        this.items = items;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                c_2 viewModel = (c_2) this.handler;
                List logs = (List) this.items;

                return LogPagesKt.selectLogAt(this.index, logs, viewModel);
            }
            case 1: {
                List logs = (List) this.items;
                c_2 viewModel = (c_2) this.handler;

                return LogPagesKt.openLogAt(this.index, logs, viewModel);
            }
            default: {
                LogListViewModel vm = (LogListViewModel) this.handler;
                MutableState searchQuery = (MutableState) this.items;

                return LogPagesKt.applyLogQuery(vm, this.index, searchQuery);
            }
        }

    }
}
