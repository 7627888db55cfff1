/*
 * Replays two strings and an int into one of seven row composables on the account, log, shell and
 * work pages. Kind chooses the composable, and the call happens when Compose supplies a composer
 * and a changed value.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class TextComposable implements Function2 {
    // chooses which lambda body invoke runs
    public final int kind;
    public final String text;
    public final String label;
    public final int size;

    /**
     * Both strings keep the same positions in every branch, so each callee alone decides how text
     * and label are displayed.
     */
    public TextComposable(String text, String label, int size, int kind) {
        this.kind = kind;
        this.text = text;
        this.label = label;
        this.size = size;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Kinds 0 to 5 are explicit, and 6 and every other value fall to workFieldRow. changed is
        // unboxed in each branch, so a null changed throws NullPointerException.
        switch (this.kind) {
            case 0:
                return AccountPagesKt.buildViewerLine(this.text, this.label, this.size, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return LogPagesKt.logInfoRow(this.text, this.label, this.size, (Composer) composer, ((Integer) changed).intValue());
            case 2:
                return LogPagesKt.logDetailRow(this.text, this.label, this.size, (Composer) composer, ((Integer) changed).intValue());
            case 3:
                return ShellPagesKt.profileInfoRow(this.text, this.label, this.size, (Composer) composer, ((Integer) changed).intValue());
            case 4:
                return WorkPagesKt.workInfoRow(this.text, this.label, this.size, (Composer) composer, ((Integer) changed).intValue());
            case 5:
                return WorkPagesKt.workDetailRow(this.text, this.label, this.size, (Composer) composer, ((Integer) changed).intValue());
            default:
                return WorkPagesKt.workFieldRow(this.text, this.label, this.size, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
