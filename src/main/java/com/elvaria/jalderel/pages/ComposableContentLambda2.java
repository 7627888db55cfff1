/*
 * Captures a title, an enabled flag, a click callback and a flags int. On each invoke with a
 * Composer and a boxed int, it passes them unchanged, followed by those two arguments, to one of
 * eight composable functions in the account, template and log pages. Only kind decides which
 * function runs, and every target takes the same argument list, so a new target needs that exact
 * signature.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import zc.a_2;
import zc.e_2;

public final class ComposableContentLambda2 implements e_2 {
    // Selects which target invoke() dispatches to.
    public final int kind;
    public final String title;
    public final boolean enabled;
    public final a_2 onClick;
    public final int flags;

    public ComposableContentLambda2(String title, boolean enabled, a_2 onClick, int flags, int kind) {
        this.kind = kind;
        this.title = title;
        this.enabled = enabled;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The cast and unboxing happen before the switch, so a null p2 throws NullPointerException
        // whatever the kind.
        Composer c = (Composer) p1;
        int mask = ((Integer) p2).intValue();

        switch (this.kind) {
            case 0: {
                return AccountPagesKt.plainBarRender(this.title, this.enabled, this.onClick, this.flags, c, mask);
            }
            case 1: {
                return AccountPagesKt.cloudPeopleRow(this.title, this.enabled, this.onClick, this.flags, c, mask);
            }
            case 2: {
                return AccountPagesKt.profileSave(this.title, this.enabled, this.onClick, this.flags, c, mask);
            }
            case 3: {
                return AccountPagesKt.cloudFillButton(this.title, this.enabled, this.onClick, this.flags, c, mask);
            }
            case 4: {
                return AccountPagesKt.invokeCloudDateChip(this.title, this.enabled, this.onClick, this.flags, c, mask);
            }
            case 5: {
                return AccountPagesKt.v2Tab(this.title, this.enabled, this.onClick, this.flags, c, mask);
            }
            case 6: {
                return AiTemplatePagesKt.orientationChip(this.title, this.enabled, this.onClick, this.flags, c, mask);
            }
            // Every kind above 6 or below 0 ends up here, at the log filter chip.
            default: {
                return LogPagesKt.logFilterChip(this.title, this.enabled, this.onClick, this.flags, c, mask);
            }
        }

    }
}
