/*
 * Holds the six arguments shared by three work page option row functions. It replays them, with
 * the Composer and int supplied at call time, into the row chosen by kind. All three rows take the
 * same parameters in the same order, so only kind separates them.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import java.util.Map;
import java.util.Set;

import zc.c_2;

/** Recompose lambda shared by three work page option rows; {@code kind} selects the row. */
public final class WorkComposable implements zc.e_2 {
    /**
     * 0 gives optionGroupRow, 1 gives optionChipRow, and any other value gives optionListRow.
     */
    public final int kind;
    public final String title;
    public final String subtitle;
    public final Set items;
    public final Map options;
    public final c_2 action;
    public final int size;

    public WorkComposable(String title, String subtitle, Set items, Map options, c_2 action, int size, int kind) {
        this.kind = kind;
        this.title = title;
        this.subtitle = subtitle;
        this.items = items;
        this.options = options;
        this.action = action;
        this.size = size;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (kind) {
            case 0: return WorkPagesKt.optionGroupRow(title, subtitle, items, options, action, size, (Composer) arg1, (int) arg2);
            case 1: return WorkPagesKt.optionChipRow(title, subtitle, items, options, action, size, (Composer) arg1, (int) arg2);
            default: return WorkPagesKt.optionListRow(title, subtitle, items, options, action, size, (Composer) arg1, (int) arg2);
        }
    }
}
