/*
 * Captures four mutable states and an int counter so a form's submit or action button can be a
 * no-argument function. invoke passes all five values, in constructor order, to one of fifteen
 * callbacks across the auth, log, project, account and work pages, chosen by kind. The callbacks
 * receive references to the same state objects the constructor was given, not copies of their
 * values.
 */
package com.elvaria.jalderel.pages;

// No-argument form action over four states and a counter; kind selects the page callback.
public final class FormActionThunk implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final androidx.compose.runtime.MutableState stateOne;
    public final androidx.compose.runtime.MutableState stateTwo;
    public final androidx.compose.runtime.MutableState stateThree;
    public final androidx.compose.runtime.MutableState stateFour;
    /**
     * An int-specialised Compose state, passed after the four object states in every call.
     */
    public final androidx.compose.runtime.MutableIntState counter;

    /**
     * kind is the last argument here, after the counter; the four states stay in positional order
     * through to every callback.
     */
    public FormActionThunk(androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2, androidx.compose.runtime.MutableState mutableState3, androidx.compose.runtime.MutableState mutableState4, androidx.compose.runtime.MutableIntState mutableIntState, int i) {
        this.kind = i;
        this.stateOne = mutableState;
        this.stateTwo = mutableState2;
        this.stateThree = mutableState3;
        this.stateFour = mutableState4;
        this.counter = mutableIntState;
    }

    @Override
    public final java.lang.Object invoke() {
        // Kinds 0 to 13 each name one callback: 0 to 2 are auth forms, 3 to 6 log page actions, 7
        // and 8 project page blocks, 9 to 11 account, 12 project and 13 work.
        switch (this.kind) {
            case 0:
                return com.elvaria.jalderel.pages.AuthPagesKt$ZhujBindPhoneForm$8.submit(this.stateOne, this.stateTwo, this.stateThree, this.stateFour, this.counter);
            case 1:
                return com.elvaria.jalderel.pages.AuthPagesKt$ZhujRegisterForm$1.submit(this.stateOne, this.stateTwo, this.stateThree, this.stateFour, this.counter);
            case 2:
                return com.elvaria.jalderel.pages.AuthPagesKt$ZhujRegisterForm$2.submit(this.stateOne, this.stateTwo, this.stateThree, this.stateFour, this.counter);
            case 3:
                // Kinds 3 and 4 reach two actions of the same log block with identical arguments,
                // so only kind tells them apart.
                return com.elvaria.jalderel.pages.LogPagesKt$ZhujAiLog$4$1$2$3$1$1.primaryAction(this.stateOne, this.stateTwo, this.stateThree, this.stateFour, this.counter);
            case 4:
                return com.elvaria.jalderel.pages.LogPagesKt$ZhujAiLog$4$1$2$3$1$1.secondaryAction(this.stateOne, this.stateTwo, this.stateThree, this.stateFour, this.counter);
            case 5:
                return com.elvaria.jalderel.pages.LogPagesKt$ZhujLogEditor$20$16.submit(this.stateOne, this.stateTwo, this.stateThree, this.stateFour, this.counter);
            case 6:
                return com.elvaria.jalderel.pages.LogPagesKt$ZhujLogEditor$20$9.submit(this.stateOne, this.stateTwo, this.stateThree, this.stateFour, this.counter);
            case 7:
                return com.elvaria.jalderel.pages.ProjectPagesKt$ZhujMembers$4$1.submit(this.stateOne, this.stateTwo, this.stateThree, this.stateFour, this.counter);
            case 8:
                return com.elvaria.jalderel.pages.ProjectPagesKt$ZhujProjectForm$6.submit(this.stateOne, this.stateTwo, this.stateThree, this.stateFour, this.counter);
            case 9:
                return com.elvaria.jalderel.pages.AccountPagesKt.submitAccountForm(this.stateOne, this.stateTwo, this.stateThree, this.stateFour, this.counter);
            case 10:
                return com.elvaria.jalderel.pages.AccountPagesKt.submitAccountDialog(this.stateOne, this.stateTwo, this.stateThree, this.stateFour, this.counter);
            case 11:
                return com.elvaria.jalderel.pages.AccountPagesKt.submitAccountSettings(this.stateOne, this.stateTwo, this.stateThree, this.stateFour, this.counter);
            case 12:
                return com.elvaria.jalderel.pages.ProjectPagesKt.submitProjectForm(this.stateOne, this.stateTwo, this.stateThree, this.stateFour, this.counter);
            case 13:
                return com.elvaria.jalderel.pages.WorkPagesKt.submitWorkForm(this.stateOne, this.stateTwo, this.stateThree, this.stateFour, this.counter);
            // Any kind outside 0 to 13 submits the work dialog.
            default:
                return com.elvaria.jalderel.pages.WorkPagesKt.submitWorkDialog(this.stateOne, this.stateTwo, this.stateThree, this.stateFour, this.counter);
        }
    }
}
