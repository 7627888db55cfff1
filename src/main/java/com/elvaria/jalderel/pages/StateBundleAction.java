/*
 * Captures the inputs of a submit or row action so it can run later without arguments. Four
 * constructors fill the same seven fields from different parameter orders. Three of them fix
 * selector at 0, 2 or 3, and the one with the int parameter takes selector from its caller. invoke
 * casts each field back to the type its case needs and forwards all of them, in that case's order,
 * to the callee.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import com.elvaria.jalderel.nav.ZhujNav;

import app.model.Project;
import app.model.TeamMemberRow;

import zc.a_2;
import zc.c_2;
import zc.e_2;

/**
 * Action over a bundle of captured values and four states, chosen by {@code selector}.
 */
public final class StateBundleAction implements a_2 {
    public final int selector;
    public final Object first;
    public final Object second;
    public final MutableState state1;
    public final MutableState state2;
    public final MutableState state3;
    public final MutableState state4;
    /**
     * Its type depends on the case: an e_2 for 0, a MutableIntState for 2 and 3, and a
     * MutableState for 1 and the default.
     */
    public final Object counter;

    /**
     * Always sets selector to 0, so invoke runs the password onSubmit with first, second and
     * counter cast back to c_2 and e_2.
     */
    public StateBundleAction(c_2 first, e_2 second, e_2 counter, MutableState state1, MutableState state2, MutableState state3, MutableState state4) {
        selector = 0;
        this.first = first;
        this.second = second;
        this.counter = counter;
        this.state1 = state1;
        this.state2 = state2;
        this.state3 = state3;
        this.state4 = state4;
    }

    /**
     * This is the only constructor with a caller-chosen selector. Case 1 casts second to String
     * and the default casts it to ZhujNav, while both cast counter to MutableState, so second must
     * match the selector that is passed.
     */
    public StateBundleAction(ld.b0_2 first, MutableState state1, MutableState state2, MutableState state3, Object second, MutableState state4, MutableState counter, int selector) {
        this.selector = selector;
        this.first = first;
        this.state1 = state1;
        this.state2 = state2;
        this.state3 = state3;
        this.second = second;
        this.state4 = state4;
        this.counter = counter;
    }

    /**
     * Always sets selector to 2. second holds the TeamMemberRow being acted on and counter a
     * MutableIntState.
     */
    public StateBundleAction(ld.b0_2 first, MutableState state1, TeamMemberRow second, MutableState state2, MutableState state3, MutableState state4, MutableIntState counter) {
        selector = 2;
        this.first = first;
        this.state1 = state1;
        this.second = second;
        this.state2 = state2;
        this.state3 = state3;
        this.state4 = state4;
        this.counter = counter;
    }

    /**
     * Always sets selector to 3 for the attendance action. Here first is a Project and second is
     * the navigator.
     */
    public StateBundleAction(Project first, ZhujNav second, MutableState state1, MutableState state2, MutableState state3, MutableState state4, MutableIntState counter) {
        selector = 3;
        this.first = first;
        this.second = second;
        this.state1 = state1;
        this.state2 = state2;
        this.state3 = state3;
        this.state4 = state4;
        this.counter = counter;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return AccountPagesKt$ProfilePassword$1.onSubmit((c_2) first, (e_2) second, (e_2) counter, state1, state2, state3, state4);
            case 1:
                return TeamPagesKt$ZhujTeamDetail$3$5.onSubmit((ld.b0_2) first, state1, state2, state3, (String) second, state4, (MutableState) counter);
            case 2:
                return TeamPagesKt$ZhujTeamDetail$3$6$2.onMemberRowAction((ld.b0_2) first, state1, (TeamMemberRow) second, state2, state3, state4, (MutableIntState) counter);
            case 3:
                return WorkPagesKt$ZhujAttendance$3$8.onAttendanceAction((Project) first, (ZhujNav) second, state1, state2, state3, state4, (MutableIntState) counter);
            // Selector 4 and any value above 3 or below 0 reach this case. The callee takes
            // second, cast to ZhujNav, between state3 and state4.
            default:
                return TeamPagesKt.onTeamAction((ld.b0_2) first, state1, state2, state3, (ZhujNav) second, state4, (MutableState) counter);
        }
    }
}
