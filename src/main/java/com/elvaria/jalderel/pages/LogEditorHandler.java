/*
 * Captures the full set of filter, sort, paging, date and dialog states for one of two screens.
 * When invoked with one value, it passes them all on together with that value. Variant 0 feeds
 * aiV2Screen with a Project, and variant 1 feeds workHistoryContent. Several fields change type
 * between the two: source, nav, indexState and dialogState become MutableIntState in variant 1,
 * which is why source and nav are typed Object.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import com.elvaria.jalderel.nav.ZhujNav;

import ld.b0_2;

import m6.x_2;

import app.model.Project;

import zc.c_2;

public final class LogEditorHandler implements c_2 {
    // Selects which page function invoke() forwards to.
    public final int variant;

    public final MutableState filterState;
    public final MutableState sortState;
    public final MutableState pageState;
    public final MutableState queryState;
    public final MutableState rangeState;
    public final MutableState monthState;
    public final MutableState dayState;
    public final MutableState yearState;
    public final MutableState modeState;
    public final MutableState dialogState;
    /**
     * A b0_2 in variant 0 and a MutableIntState in variant 1.
     */
    public final Object source;
    public final MutableState indexState;
    /**
     * The ZhujNav in variant 0 and a MutableIntState in variant 1.
     */
    public final Object nav;
    public LogEditorHandler(b0_2 source, MutableState filterState, MutableState sortState, MutableState pageState, MutableState queryState, MutableState rangeState, MutableState monthState, MutableState dayState, MutableState yearState, MutableState modeState, MutableState indexState, ZhujNav nav, MutableState dialogState) {
        this.variant = 0;
        this.source = source;
        this.filterState = filterState;
        this.sortState = sortState;
        this.pageState = pageState;
        this.queryState = queryState;
        this.rangeState = rangeState;
        this.monthState = monthState;
        this.dayState = dayState;
        this.yearState = yearState;
        this.modeState = modeState;
        this.indexState = indexState;
        this.nav = nav;
        this.dialogState = dialogState;
    }

    /**
     * Fixes variant 1. The MutableIntState arguments fit the MutableState fields because
     * MutableIntState is a MutableState, and invoke() casts them back.
     */
    public LogEditorHandler(MutableState filterState, MutableIntState source, MutableIntState indexState, MutableState sortState, MutableState pageState, MutableState queryState, MutableState rangeState, MutableIntState dialogState, MutableState monthState, MutableState dayState, MutableState yearState, MutableState modeState, MutableIntState nav) {
        this.variant = 1;
        this.filterState = filterState;
        this.source = source;
        this.indexState = indexState;
        this.sortState = sortState;
        this.pageState = pageState;
        this.queryState = queryState;
        this.rangeState = rangeState;
        this.dialogState = dialogState;
        this.monthState = monthState;
        this.dayState = dayState;
        this.yearState = yearState;
        this.modeState = modeState;
        this.nav = nav;
    }

    @Override
    public Object invoke(Object value) {
        switch (variant) {
            case 0:
                // value must be a Project here, or the cast throws ClassCastException.
                return AccountPagesKt.aiV2Screen((b0_2)source, filterState, sortState, pageState, queryState, rangeState, monthState, dayState, yearState, modeState, indexState, (ZhujNav)nav, dialogState, (Project)value);
            default:
                // The argument order differs from variant 0: source and indexState move to the
                // front, and dialogState sits before monthState.
                return WorkPagesKt.workHistoryContent(filterState, (MutableIntState)source, (MutableIntState)indexState, sortState, pageState, queryState, rangeState, (MutableIntState)dialogState, monthState, dayState, yearState, modeState, (MutableIntState)nav, (x_2)value);
        }
    }
}
