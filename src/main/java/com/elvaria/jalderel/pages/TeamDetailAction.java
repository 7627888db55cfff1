/*
 * Captures a CoroutineScope, three MutableStates, a title, a callback and a ZhujNav, and forwards
 * all seven to one of three team-detail handlers when invoked with no arguments. The two
 * constructors take title and selectedState in different positions, but invoke always passes
 * selectedState before title.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import com.elvaria.jalderel.nav.ZhujNav;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function0;

public final class TeamDetailAction implements Function0 {
    // chooses which lambda body invoke runs
    public final int kind;
    public final CoroutineScope viewModel;
    public final MutableState pendingState;
    public final MutableState selectedState;
    public final String title;
    public final MutableState errorState;
    public final Function0 callback;
    public final ZhujNav nav;

    /**
     * Without an explicit kind, this constructor fixes kind 2, which reaches handleTeamDetail
     * through the default branch.
     */
    public TeamDetailAction(CoroutineScope viewModel, MutableState pendingState, MutableState selectedState, String title, MutableState errorState, Function0 callback, ZhujNav nav) {
        this.kind = 2;
        this.viewModel = viewModel;
        this.pendingState = pendingState;
        this.selectedState = selectedState;
        this.title = title;
        this.errorState = errorState;
        this.callback = callback;
        this.nav = nav;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 can come only from the second constructor; any other value runs
        // handleTeamDetail.
        switch (this.kind) {
            case 0:
                return TeamPagesKt$ZhujTeamDetail$3$10.submitTeamDetail(this.viewModel, this.pendingState, this.selectedState, this.title, this.errorState, this.callback, this.nav);
            case 1:
                return TeamPagesKt$ZhujTeamDetail$3$10.confirmTeamDetail(this.viewModel, this.pendingState, this.selectedState, this.title, this.errorState, this.callback, this.nav);
            default:
                return TeamPagesKt.handleTeamDetail(this.viewModel, this.pendingState, this.selectedState, this.title, this.errorState, this.callback, this.nav);
        }
    }

    /**
     * Here title comes before selectedState, the reverse of the first constructor. Passing them in
     * the wrong order will not compile, because one is a String and the other a MutableState.
     */
    public TeamDetailAction(CoroutineScope viewModel, MutableState pendingState, String title, MutableState selectedState, MutableState errorState, Function0 callback, ZhujNav nav, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.pendingState = pendingState;
        this.title = title;
        this.selectedState = selectedState;
        this.errorState = errorState;
        this.callback = callback;
        this.nav = nav;
    }
}
