/*
 * Captures nine values. When invoke receives one argument, it forwards all nine plus that
 * argument, cast to m6.x_2, to one of two lambdas. Kind 0 runs workList's lambda, and any other
 * kind runs WorkEdit's.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import com.elvaria.jalderel.nav.ZhujNav;

import zc.c_2;

// Holds the work page's captured state; kind selects which list-content lambda runs.
public final class WorkSwitchInvoker implements c_2 {
    public final int             kind;
    public final MutableState    state0;
    public final ZhujNav         nav;
    public final String          text;
    public final MutableState    state1;
    public final MutableState    state2;
    public final MutableState    state3;
    public final MutableIntState intState;
    public final MutableState    state4;
    public final MutableState    state5;

    /**
     * Parameters are stored in the same order invoke passes them, so both targets must accept
     * state0, nav, text, state1, state2, state3, intState, state4 and state5, followed by the
     * argument.
     */
    public WorkSwitchInvoker(MutableState state0, ZhujNav nav, String text, MutableState state1,
                              MutableState state2, MutableState state3, MutableIntState intState, MutableState state4,
                              MutableState state5, int selector) {
        kind = selector;
        this.state0 = state0;
        this.nav = nav;
        this.text = text;
        this.state1 = state1;
        this.state2 = state2;
        this.state3 = state3;
        this.intState = intState;
        this.state4 = state4;
        this.state5 = state5;
    }

    /**
     * The argument always comes last and is cast before the call, so a value of another type
     * throws ClassCastException whichever kind is set.
     */
    @Override public final Object invoke(Object obj) {
        Object result;
        switch (kind) {
            case 0:
                result =
                    WorkPagesKt.workList$lambda$6$lambda$5(this.state0, this.nav, this.text, this.state1, this.state2, this.state3, this.intState, this.state4, this.state5, (m6.x_2)obj);
                break;
            default:
                result =
                    WorkPagesKt.WorkEdit$lambda$8$lambda$7(this.state0, this.nav, this.text, this.state1, this.state2, this.state3, this.intState, this.state4, this.state5, (m6.x_2)obj);
                break;
        }
        return result;
    }
}
