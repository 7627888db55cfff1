/*
 * Turns a HashSet into a one-argument predicate over HistoryFile values, with kind choosing which
 * membership test runs.
 */
package com.elvaria.jalderel.pages;

import java.util.HashSet;

import app.model.HistoryFile;

import kotlin.jvm.functions.Function1;

public final class HashSetFilter implements Function1 {
    // chooses which lambda body invoke runs
    public final int kind;
    public final HashSet set;

    public HashSetFilter(HashSet set, int kind) {
        this.kind = kind;
        this.set = set;
    }

    @Override
    public final Object invoke(Object value) {
        // The argument is cast to HistoryFile, so any other non-null type throws
        // ClassCastException. Kind 0 uses isNotInSet, and every other kind uses the
        // unseen-duplicate check.
        switch (this.kind) {
            case 0:
                return (Boolean) AccountPagesKt$ZhujAiV2$18$1.isNotInSet(this.set, (HistoryFile) value);
            default:
                return (Boolean) DashboardViewModel.isUnseenDuplicate(this.set, (HistoryFile) value);
        }
    }
}
