/*
 * Captures a list, eight MutableStates and a MutableIntState as a Function0 for the log editor.
 * invoke() passes all nine values in the same order to confirmLogEdit for kind 0 and to
 * saveLogDraft for any other kind. The two branches differ only in which helper they call.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import java.util.List;

import zc.Function0;

public final class LogEditorInvoker implements Function0 {

    // Selects which page lambda invoke() runs.
    public final int kind;
    public final List items;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;
    /**
     * The MutableIntState sits between the third and fourth MutableState, both in the constructor
     * and in the helper calls. Most of the other states share one type, so swapping two arguments
     * would compile.
     */
    public final MutableIntState index;
    public final MutableState fourthState;
    public final MutableState fifthState;
    public final MutableState sixthState;
    public final MutableState seventhState;

    public LogEditorInvoker(List items, MutableState firstState, MutableState secondState, MutableState thirdState,
            MutableIntState index, MutableState fourthState, MutableState fifthState, MutableState sixthState,
            MutableState seventhState, int kind) {
        this.kind = kind;
        this.items = items;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.index = index;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
        this.sixthState = sixthState;
        this.seventhState = seventhState;
    }

    @Override
    public final Object invoke() {
        // Fields are copied into locals before the switch. Both branches then read the same
        // snapshot of references.
        var kind = this.kind;
        var sixthState = this.sixthState;
        var seventhState = this.seventhState;
        var items = this.items;
        var firstState = this.firstState;
        var secondState = this.secondState;
        var thirdState = this.thirdState;
        var index = this.index;
        var fourthState = this.fourthState;
        var fifthState = this.fifthState;
        switch (kind) {
            case 0: {
                return LogPagesKt.confirmLogEdit(items, firstState, secondState, thirdState, index, fourthState, fifthState, sixthState, seventhState);
            }
            default: {
                return LogPagesKt.saveLogDraft(items, firstState, secondState, thirdState, index, fourthState, fifthState, sixthState, seventhState);
            }
        }
    }
}
