/*
 * Applies one of four functions to the captured list and a single call-time argument, returning
 * that function's result.
 */
package com.elvaria.jalderel.pages;

import java.util.List;

import zc.c_2;

/** One-argument callback over a captured list; {@code kind} selects the body. */
public final class ListFilterLambda implements c_2 {
    public final int kind;
    public final List list;

    public ListFilterLambda(List list, int kind) {
        this.kind = kind;
        this.list = list;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (kind) {
            // Kinds 0 and 1 need an Integer argument; any other kind needs an m6.x_2.
            case 0: return AccountPagesKt.trashItemKey((Integer) arg, list);
            case 1: return AccountPagesKt.cloudLibraryItemAt((Integer) arg, list);
            case 2: return WorkPagesKt.addRecordItems(list, (m6.x_2) arg);
            default: return WorkPagesKt.addSummaryItems(list, (m6.x_2) arg);
        }
    }
}
