/*
 * Stores four loosely typed values plus a variant tag and, when invoked with one value, casts them
 * to the types that one of eight list, log or work page functions expects. Depending on variant,
 * the same four fields hold lists, states, strings, a navigator, a view model or a PdfFile, so an
 * object works only with the branch its constructor set up. Two constructors take the variant from
 * the caller and two fix it.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import com.elvaria.jalderel.nav.ZhujNav;

import java.util.ArrayList;
import java.util.List;

import ld.b0_2;

import m6.x_2;

import zc.a_2;
import zc.c_2;

public final class ListActionHandler implements c_2 {
    // Selects which page function invoke() forwards to.
    public final int variant;
    public final Object items;
    public final Object selection;
    public final Object label;
    public final Object nav;
    /**
     * The caller picks the variant, and the argument order matches the fields. This suits branches
     * such as 1, 2 and 6, whose field types vary.
     */
    public ListActionHandler(Object items, Object selection, Object label, Object nav, int variant) {
        this.variant = variant;
        this.items = items;
        this.selection = selection;
        this.label = label;
        this.nav = nav;
    }

    /**
     * Same fields as above, but label comes before selection; a positional mix-up here swaps them
     * silently.
     */
    public ListActionHandler(List items, Object label, MutableState selection, MutableState nav, int variant) {
        this.variant = variant;
        this.items = items;
        this.label = label;
        this.selection = selection;
        this.nav = nav;
    }

    /**
     * Fixes variant 7, which reaches workListContent.
     */
    public ListActionHandler(List items, String label, ZhujNav nav, MutableState selection) {
        this.variant = 7;
        this.items = items;
        this.label = label;
        this.nav = nav;
        this.selection = selection;
    }

    /**
     * Fixes variant 4; items carries an action value and label carries the navigator.
     */
    public ListActionHandler(MutableState selection, a_2 items, ZhujNav label, MutableState nav) {
        this.variant = 4;
        this.selection = selection;
        this.items = items;
        this.label = label;
        this.nav = nav;
    }

    @Override
    public Object invoke(Object value) {
        switch (variant) {
            case 0:
                // The incoming value is unboxed to an int before it is passed on.
                return AccountPagesKt$AreaCalc$1.selectUnit((List)items, (MutableState)selection, (MutableIntState)label, (MutableIntState)nav, ((Integer)value).intValue());
            case 1:
                return LogListViewModel$onAppear$1.applyLoadedState((List)items, (String)selection, (List)label, (List)nav, (LogListUiState)value);
            case 2:
                // items holds a PdfFile here, not a list.
                return LogListViewModel$requestExport$3.withExportResult((PdfFile)items, (String)selection, (String)label, (String)nav, (LogListUiState)value);
            case 3:
                return AccountPagesKt.messagesScreen((List)items, (ZhujNav)label, (MutableState)selection, (MutableState)nav, (x_2)value);
            case 4:
                return AccountPagesKt.aiV2SessionList((MutableState)selection, (a_2)items, (ZhujNav)label, (MutableState)nav, (x_2)value);
            case 5:
                return AccountPagesKt.aiV2Messages((ArrayList)items, (b0_2)label, (MutableState)selection, (MutableState)nav, (x_2)value);
            case 6:
                // Here value is a String and items is the view model.
                return LogPagesKt.logListAction((LogListViewModel)items, (ZhujNav)selection, (String)label, (String)nav, (String)value);
            default:
                return WorkPagesKt.workListContent((List)items, (String)label, (ZhujNav)nav, (MutableState)selection, (x_2)value);
        }
    }
}
