/*
 * Captures one mutable state and a label and, on invoke, passes both to one of six callbacks: a
 * selection handler and date or month pickers on the account, log and work pages, or two account
 * setters. The constructor takes kind first, and invoke passes the state before the label in every
 * branch.
 */
package com.elvaria.jalderel.pages;

// No-argument lambda over a state and a label; kind selects the page callback.
public final class DialogActionThunk implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final java.lang.String label;
    public final androidx.compose.runtime.MutableState state;

    public DialogActionThunk(int i, androidx.compose.runtime.MutableState mutableState, java.lang.String str) {
        this.kind = i;
        this.label = str;
        this.state = mutableState;
    }

    @Override
    public final java.lang.Object invoke() {
        switch (this.kind) {
            case 0:
                return com.elvaria.jalderel.pages.AccountPagesKt$ZhujUpgrade$8$1$3$1$8.onSelect(this.state, this.label);
            case 1:
                return com.elvaria.jalderel.pages.LogPagesKt$PastDateSheet$1.onDatePicked(this.state, this.label);
            case 2:
                return com.elvaria.jalderel.pages.WorkPagesKt$AttendDatePickerDialog$1.onDatePicked(this.state, this.label);
            case 3:
                return com.elvaria.jalderel.pages.WorkPagesKt$ZhujMonthExport$3$1$2$1$1.onMonthPicked(this.state, this.label);
            case 4:
                return com.elvaria.jalderel.pages.AccountPagesKt.setAccountValue(this.state, this.label);
            // Kind 5 and any value above it or below 0 reach setAccountChoice.
            default:
                return com.elvaria.jalderel.pages.AccountPagesKt.setAccountChoice(this.state, this.label);
        }
    }
}
