/*
 * Packs three MutableState references into a no-argument action. invoke passes state1, state2 and
 * state3, in that order, to one of six functions chosen by selector and returns that function's
 * result.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import zc.a_2;

/**
 * Action over three states, chosen by {@code selector}.
 */
public final class MutableStateAction implements a_2 {
    /**
     * Values 0 to 4 each pick a case. 5 and every other value run secondWorkStatesAction.
     */
    public final int selector;
    public final MutableState state1;
    public final MutableState state2;
    public final MutableState state3;

    /**
     * Unlike most constructors in this package, this one takes selector first, before the three
     * states.
     */
    public MutableStateAction(int selector, MutableState state1, MutableState state2, MutableState state3) {
        this.selector = selector;
        this.state1 = state1;
        this.state2 = state2;
        this.state3 = state3;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return ProjectPagesKt$ZhujMembers$5.onMemberDialogAction(state1, state2, state3);
            case 1:
                return AccountPagesKt.cloudLibraryFooter(state1, state2, state3);
            case 2:
                return AccountPagesKt.cloudLibraryStatesAction(state1, state2, state3);
            case 3:
                return AccountPagesKt.buildCloudLibraryDialog(state1, state2, state3);
            case 4:
                return WorkPagesKt.firstWorkStatesAction(state1, state2, state3);
            default:
                return WorkPagesKt.secondWorkStatesAction(state1, state2, state3);
        }
    }
}
