/*
 * Captures a label and two mutable states so a click handler can be passed where a no-argument
 * function is expected; invoke forwards the states first and the label last to the callback chosen
 * by kind.
 */
package com.elvaria.jalderel.pages;

// No-argument lambda over a label and two states; kind selects the page callback.
public final class ActionThunk implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final java.lang.String label;
    public final androidx.compose.runtime.MutableState stateOne;
    public final androidx.compose.runtime.MutableState stateTwo;

    /**
     * kind is stored unchanged from the last constructor argument.
     */
    public ActionThunk(java.lang.String str, androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2, int i) {
        this.kind = i;
        this.label = str;
        this.stateOne = mutableState;
        this.stateTwo = mutableState2;
    }

    @Override
    public final java.lang.Object invoke() {
        switch (this.kind) {
            case 0:
                return com.elvaria.jalderel.pages.AccountPagesKt$ZhujAiV2$19$9.onClick(this.stateOne, this.stateTwo, this.label);
            case 1:
                return com.elvaria.jalderel.pages.AccountPagesKt.applyAccountOption(this.stateOne, this.stateTwo, this.label);
            // Any kind other than 0 or 1 reaches the work page callback.
            default:
                return com.elvaria.jalderel.pages.WorkPagesKt.applyWorkOption(this.stateOne, this.stateTwo, this.label);
        }
    }
}
