/*
 * Captures three mutable states and an int counter, and on invoke casts its single argument to
 * String and passes it last to a work page field or filter update chosen by kind.
 */
package com.elvaria.jalderel.pages;

// Passes a string with three states and a counter to a work page callback, selected by kind.
public final class MutableIntHandler implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final androidx.compose.runtime.MutableState stateOne;
    public final androidx.compose.runtime.MutableState stateTwo;
    public final androidx.compose.runtime.MutableState stateThree;
    public final androidx.compose.runtime.MutableIntState counter;

    public MutableIntHandler(androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2, androidx.compose.runtime.MutableState mutableState3, androidx.compose.runtime.MutableIntState mutableIntState, int i) {
        this.kind = i;
        this.stateOne = mutableState;
        this.stateTwo = mutableState2;
        this.stateThree = mutableState3;
        this.counter = mutableIntState;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj) {
        switch (this.kind) {
            case 0:
                // The cast lets null through and fails with ClassCastException for any non-String
                // argument before the callback runs.
                return com.elvaria.jalderel.pages.WorkPagesKt.updateWorkField(this.stateOne, this.stateTwo, this.stateThree, this.counter, (java.lang.String) obj);
            // Every kind other than 0 updates the filter.
            default:
                return com.elvaria.jalderel.pages.WorkPagesKt.updateWorkFilter(this.stateOne, this.stateTwo, this.stateThree, this.counter, (java.lang.String) obj);
        }
    }
}
