/*
 * Captures an enabled flag, four mutable states and an int counter for a confirm action on one of
 * two account page dialogs. The two constructors take the same types but place the counter fifth
 * or sixth, and that placement alone sets kind. invoke passes the counter before stateFour in both
 * branches.
 */
package com.elvaria.jalderel.pages;

// No-argument confirm lambda over a flag, four states and a counter; kind selects the page.
public final class UpgradeThunk implements kotlin.jvm.functions.Function0 {
    public final int kind;
    /**
     * Passed through first to the confirm callback; not read here.
     */
    public final boolean enabled;
    public final androidx.compose.runtime.MutableState stateOne;
    public final androidx.compose.runtime.MutableState stateTwo;
    public final androidx.compose.runtime.MutableState stateThree;
    public final androidx.compose.runtime.MutableState stateFour;
    public final androidx.compose.runtime.MutableIntState counter;

    /**
     * Counter last selects kind 0.
     */
    public UpgradeThunk(boolean z, androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2, androidx.compose.runtime.MutableState mutableState3, androidx.compose.runtime.MutableState mutableState4, androidx.compose.runtime.MutableIntState mutableIntState) {
        this.kind = 0;
        this.enabled = z;
        this.stateOne = mutableState;
        this.stateTwo = mutableState2;
        this.stateThree = mutableState3;
        this.stateFour = mutableState4;
        this.counter = mutableIntState;
    }

    @Override
    public final java.lang.Object invoke() {
        // Both branches pass the same values in the same order; only the target differs.
        switch (this.kind) {
            case 0:
                return com.elvaria.jalderel.pages.AccountPagesKt$CloudViewer$8$3.onConfirm(this.enabled, this.stateOne, this.stateTwo, this.stateThree, this.counter, this.stateFour);
            default:
                return com.elvaria.jalderel.pages.AccountPagesKt$ZhujUpgrade$8$1$3$1$3$1.onConfirm(this.enabled, this.stateOne, this.stateTwo, this.stateThree, this.counter, this.stateFour);
        }
    }

    /**
     * Counter fifth, before the last state, selects kind 1; the fields end up in the same roles as
     * for kind 0.
     */
    public UpgradeThunk(boolean z, androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2, androidx.compose.runtime.MutableState mutableState3, androidx.compose.runtime.MutableIntState mutableIntState, androidx.compose.runtime.MutableState mutableState4) {
        this.kind = 1;
        this.enabled = z;
        this.stateOne = mutableState;
        this.stateTwo = mutableState2;
        this.stateThree = mutableState3;
        this.counter = mutableIntState;
        this.stateFour = mutableState4;
    }
}
