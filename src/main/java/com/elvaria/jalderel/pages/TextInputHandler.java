/*
 * Captures four mutable states for two text change handlers and an account detail list builder.
 * The constructor stores its arguments in a rotated order, fourth into stateOne, and invoke reads
 * stateTwo, stateThree, stateFour, stateOne, so each callback receives the states in the order the
 * constructor took them.
 */
package com.elvaria.jalderel.pages;

// One-argument lambda over four states; kind selects the page callback.
public final class TextInputHandler implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final androidx.compose.runtime.MutableState stateOne;
    public final androidx.compose.runtime.MutableState stateTwo;
    public final androidx.compose.runtime.MutableState stateThree;
    public final androidx.compose.runtime.MutableState stateFour;

    public TextInputHandler(androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2, androidx.compose.runtime.MutableState mutableState3, androidx.compose.runtime.MutableState mutableState4, int i) {
        this.kind = i;
        this.stateTwo = mutableState;
        this.stateThree = mutableState2;
        this.stateFour = mutableState3;
        this.stateOne = mutableState4;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj) {
        switch (this.kind) {
            case 0:
                return com.elvaria.jalderel.pages.AccountPagesKt$CloudViewer$8$3.onTextChange(this.stateTwo, this.stateThree, this.stateFour, this.stateOne, (java.lang.String) obj);
            case 1:
                return com.elvaria.jalderel.pages.LogPagesKt$ZhujLogEditor$20$10.onTextChange(this.stateTwo, this.stateThree, this.stateFour, this.stateOne, (java.lang.String) obj);
            // Any kind other than 0 or 1 casts the argument to ListContentScope rather than
            // String, so such an instance must be passed where a list scope is supplied.
            default:
                return com.elvaria.jalderel.pages.AccountPagesKt.accountDetailItems(this.stateTwo, this.stateThree, this.stateFour, this.stateOne, (lists.ListContentScope) obj);
        }
    }
}
