/*
 * Bundles a fixed set of Compose state holders with a variant tag, so that one object can later be
 * invoked with a single value and pass everything on to one of two account page functions. Each
 * constructor fixes the variant: 0 for the items content and 1 for the form content. The fields
 * that hold different types in each variant are typed as Object or State so that both constructors
 * can share them. invoke() casts those fields back to the types its target expects, so an object
 * only works with the target its constructor selected.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import java.util.List;

import m6.x_2;

import n6.u_2;

import zc.c_2;

public final class AccountStateHandler implements c_2 {
    // Selects which page function invoke() forwards to.
    public final int variant;
    public final boolean flag;

    public final MutableState titleState;
    public final MutableState searchState;
    public final MutableState selectionState;
    public final MutableState loadingState;
    public final MutableState errorState;
    public final MutableState countState;
    public final MutableState pendingState;
    /**
     * Holds a List when variant is 0 and a MutableState when variant is 1.
     */
    public final Object items;
    /**
     * A State in variant 0 and a MutableIntState in variant 1, which invoke() casts back before
     * passing it on.
     */
    public final State stateOne;
    public final State stateTwo;
    /**
     * A SnapshotStateMap in variant 0 and a plain MutableState in variant 1.
     */
    public final Object mapState;
    /**
     * Sets variant 1, which sends invoke() to accountFormContent. The parameters come in a
     * different order from the other constructor, so match arguments by name, not by position.
     */
    public AccountStateHandler(boolean flag, MutableState titleState, MutableState searchState, MutableState selectionState, MutableState loadingState, MutableState errorState, MutableState countState, MutableState pendingState, MutableState items, MutableIntState stateOne, MutableState stateTwo, MutableState mapState) {
        this.variant = 1;
        this.flag = flag;
        this.titleState = titleState;
        this.searchState = searchState;
        this.selectionState = selectionState;
        this.loadingState = loadingState;
        this.errorState = errorState;
        this.countState = countState;
        this.pendingState = pendingState;
        this.items = items;
        this.stateOne = stateOne;
        this.stateTwo = stateTwo;
        this.mapState = mapState;
    }

    /**
     * Sets variant 0, which sends invoke() to accountItemsContent.
     */
    public AccountStateHandler(List items, State stateOne, State stateTwo, boolean flag, MutableState titleState, MutableState searchState, MutableState selectionState, MutableState loadingState, MutableState errorState, MutableState countState, SnapshotStateMap mapState, MutableState pendingState) {
        this.variant = 0;
        this.items = items;
        this.stateOne = stateOne;
        this.stateTwo = stateTwo;
        this.flag = flag;
        this.titleState = titleState;
        this.searchState = searchState;
        this.selectionState = selectionState;
        this.loadingState = loadingState;
        this.errorState = errorState;
        this.countState = countState;
        this.mapState = mapState;
        this.pendingState = pendingState;
    }

    @Override
    public Object invoke(Object value) {
        // The casts in each branch rely on the constructor that set variant; a field holding the
        // other variant's type throws ClassCastException here.
        switch (variant) {
            case 0:
                return AccountPagesKt.accountItemsContent((List)items, stateOne, stateTwo, flag, titleState, searchState, selectionState, loadingState, errorState, countState, (SnapshotStateMap)mapState, pendingState, (u_2)value);
            default:
                return AccountPagesKt.accountFormContent(flag, titleState, searchState, selectionState, loadingState, errorState, countState, pendingState, (MutableState)items, (MutableIntState)stateOne, (MutableState)stateTwo, (MutableState)mapState, (x_2)value);
        }
    }
}
