/*
 * Captures a label, a leading action, a nested content object and flags. On invoke it hands them,
 * with the given Composer and changed mask, to one of three section composables: the account
 * sheet, the shell section or the team section. Each target receives identical arguments in
 * identical order.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import zc.a_2;
import zc.e_2;

public final class ComposableSwitchLambda implements e_2 {
    // Selects which target invoke() dispatches to.
    public final int kind;
    public final String label;
    public final a_2 leading;
    public final e_2 content;
    public final int flags;

    public ComposableSwitchLambda(String label, a_2 leading, e_2 content, int flags, int kind) {
        this.kind = kind;
        this.label = label;
        this.leading = leading;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // The mask is unboxed before the switch, so a null value fails for all kinds.
        int changed = ((Integer) p2).intValue();

        switch (this.kind) {
            case 0: {
                return AccountPagesKt.invokeV2Sheet(this.label, this.leading, this.content, this.flags, composer, changed);
            }
            case 1: {
                return ShellPagesKt.shellSection(this.label, this.leading, this.content, this.flags, composer, changed);
            }
            default: {
                // Kind 2 and any other value outside 0 and 1 reach the team section.
                return TeamPagesKt.teamSection(this.label, this.leading, this.content, this.flags, composer, changed);
            }
        }

    }
}
