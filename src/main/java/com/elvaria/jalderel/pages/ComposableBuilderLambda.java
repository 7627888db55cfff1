/*
 * Holds a title, an action and an int of flags. When invoked with a Composer and a boxed int, it
 * forwards all five values in the same order to one of four composable functions picked by kind.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import zc.a_2;
import zc.e_2;

public final class ComposableBuilderLambda implements e_2 {
    // Selects which target invoke() dispatches to.
    public final int kind;
    public final String title;
    public final a_2 action;
    public final int flags;

    public ComposableBuilderLambda(String title, a_2 action, int flags, int kind) {
        this.kind = kind;
        this.title = title;
        this.action = action;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Both casts run before the switch, so every kind requires p1 to be a Composer and p2 a
        // non-null Integer.
        Composer c = (Composer) p1;
        int mask = ((Integer) p2).intValue();

        switch (this.kind) {
            case 0: {
                return AccountPagesKt.viewerTurn(this.title, this.action, this.flags, c, mask);
            }
            case 1: {
                return AccountPagesKt.reminderAction(this.title, this.action, this.flags, c, mask);
            }
            case 2: {
                return AccountPagesKt.goldButton(this.title, this.action, this.flags, c, mask);
            }
            // Kinds outside 0 to 2 all reach this target.
            default: {
                return FeatureGuideKt.recomposeGuidePillButton(this.title, this.action, this.flags, c, mask);
            }
        }

    }
}
