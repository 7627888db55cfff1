/*
 * Packs a large set of page state holders into a one-argument callback with two uses. Kind 0
 * receives a lazy-list scope and builds the AI log list items; kind 1 receives a picked Project
 * and applies it to the page. Each constructor fixes its kind, and the two store different runtime
 * types in sourceItem and itemList, which invoke casts back per branch. Most MutableState fields
 * are passed straight through, so the target functions read and write the same state objects the
 * caller supplied.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import app.model.Project;

import com.elvaria.jalderel.nav.ZhujNav;

import java.util.List;

import ld.b0_2;
import m6.x_2;
import zc.a_2;
import zc.c_2;

public final class PageStateLambda implements c_2 {
    // Selects which target invoke() dispatches to.
    public final int kind;
    public final b0_2 pageContext;
    public final MutableState uiState;
    public final MutableState draftState;
    public final MutableState editState;
    public final ZhujNav nav;
    public final MutableState loadingState;
    public final MutableState errorState;
    public final MutableState listState;
    public final MutableState selectionState;
    public final MutableState filterState;
    public final MutableState pendingState;
    public final MutableState resultState;
    /**
     * Untyped because its content depends on the constructor: an a_2 action for kind 0, a
     * MutableState for kind 1. itemList likewise holds a List or a MutableState.
     */
    public final Object sourceItem;
    public final Object itemList;
    public final MutableIntState counter;

    /**
     * Builds kind 1, the project-pick branch; sourceItem and itemList receive MutableStates here.
     */
    public PageStateLambda(b0_2 pageContext, MutableState uiState, MutableState draftState, MutableState editState, ZhujNav nav, MutableState loadingState, MutableState errorState, MutableState listState, MutableState selectionState, MutableState filterState, MutableState pendingState, MutableState resultState, MutableState sourceItem, MutableState itemList, MutableIntState counter) {
        this.kind = 1;
        this.pageContext = pageContext;
        this.uiState = uiState;
        this.draftState = draftState;
        this.editState = editState;
        this.nav = nav;
        this.loadingState = loadingState;
        this.errorState = errorState;
        this.listState = listState;
        this.selectionState = selectionState;
        this.filterState = filterState;
        this.pendingState = pendingState;
        this.resultState = resultState;
        this.sourceItem = sourceItem;
        this.itemList = itemList;
        this.counter = counter;
    }

    /**
     * Builds kind 0. Its parameter order differs from the other constructor's, so arguments that
     * match by position in one constructor land in different fields in the other.
     */
    public PageStateLambda(a_2 sourceItem, ZhujNav nav, b0_2 pageContext, List itemList, MutableState uiState, MutableState draftState, MutableState editState, MutableState loadingState, MutableState errorState, MutableIntState counter, MutableState listState, MutableState selectionState, MutableState filterState, MutableState pendingState, MutableState resultState) {
        this.kind = 0;
        this.uiState = uiState;
        this.nav = nav;
        this.pageContext = pageContext;
        this.draftState = draftState;
        this.editState = editState;
        this.loadingState = loadingState;
        this.errorState = errorState;
        this.listState = listState;
        this.counter = counter;
        this.sourceItem = sourceItem;
        this.itemList = itemList;
        this.selectionState = selectionState;
        this.filterState = filterState;
        this.pendingState = pendingState;
        this.resultState = resultState;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.kind) {
            case 0: {
                a_2 action = (a_2) this.sourceItem;
                List items = (List) this.itemList;
                // resultState is passed in the target's update slot, and the order of this call's
                // arguments differs from the constructor's order.
                MutableState updateState = this.resultState;
                x_2 lazyListScope = (x_2) p1;

                return LogPagesKt$ZhujAiLog$4$1$2$3$1$1$5.buildItems(this.uiState, this.nav, this.pageContext, this.draftState, this.editState, this.loadingState, this.errorState, this.listState, this.counter, action, items, this.selectionState, this.filterState, this.pendingState, updateState, lazyListScope);
            }
            default: {
                // These locals shadow the fields of the same names. The call below passes the
                // fields this.filterState and this.resultState and then, separately, the
                // MutableStates held in sourceItem and itemList, so both pairs reach the target.
                MutableState filterState = (MutableState) this.sourceItem;
                MutableState resultState = (MutableState) this.itemList;
                MutableIntState counter = this.counter;
                Project project = (Project) p1;

                return AccountPagesKt.onProjectPicked(this.pageContext, this.uiState, this.draftState, this.editState, this.nav, this.loadingState, this.errorState, this.listState, this.selectionState, this.filterState, this.pendingState, this.resultState, filterState, resultState, counter, project);
            }
        }
    }
}
