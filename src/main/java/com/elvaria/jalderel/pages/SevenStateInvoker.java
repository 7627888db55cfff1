/*
 * Captures seven MutableStates as a Function0 and forwards them in declared order. Kind 0 forwards
 * them to applyAttendanceEntry, kind 1 to submitWorkForm, and any other kind to resetWorkForm. The
 * submit and reset branches for the work form receive the same seven states, so one set of states
 * can back both actions.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import zc.Function0;

public final class SevenStateInvoker implements Function0 {

    // Selects which page lambda invoke() runs.
    public final int kind;
    /**
     * Every state has the same type. Swapping two constructor arguments compiles but silently
     * changes which state each helper reads or writes.
     */
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;
    public final MutableState fourthState;
    public final MutableState fifthState;
    public final MutableState sixthState;
    public final MutableState seventhState;

    public SevenStateInvoker(MutableState firstState, MutableState secondState, MutableState thirdState, MutableState fourthState, MutableState fifthState, MutableState sixthState, MutableState seventhState, int kind) {
        this.kind = kind;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
        this.sixthState = sixthState;
        this.seventhState = seventhState;
    }

    @Override
    public final Object invoke() {
        // Fields are copied into locals once, so every branch passes the same references.
        var kind = this.kind;
        var sixthState = this.sixthState;
        var seventhState = this.seventhState;
        var firstState = this.firstState;
        var secondState = this.secondState;
        var thirdState = this.thirdState;
        var fourthState = this.fourthState;
        var fifthState = this.fifthState;
        switch (kind) {
            case 0: {
                return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1$4.applyAttendanceEntry(firstState, secondState, thirdState, fourthState, fifthState, sixthState, seventhState);
            }
            case 1: {
                return WorkPagesKt.submitWorkForm(firstState, secondState, thirdState, fourthState, fifthState, sixthState, seventhState);
            }
            // Any kind other than 0 and 1 resets the work form.
            default: {
                return WorkPagesKt.resetWorkForm(firstState, secondState, thirdState, fourthState, fifthState, sixthState, seventhState);
            }
        }
    }
}
