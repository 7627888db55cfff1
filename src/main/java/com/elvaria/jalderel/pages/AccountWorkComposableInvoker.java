/*
 * Wraps one of two composable sections as a Function2, so the Compose runtime can call it with a
 * Composer and an Integer of changed flags. The constructor stores three strings, an action and
 * two ints, and takes kind from the caller. invoke() renders cloudCenter for kind 0 and
 * workSectionContent for any other kind, passing the same arguments in the same order.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import zc.Function0;
import zc.Function2;

public final class AccountWorkComposableInvoker implements Function2 {

    // Selects which composable invoke() renders.
    public final int kind;
    public final String title;
    public final String subtitle;
    public final String hint;
    public final Function0 action;
    /**
     * Stored ints that are passed to the helper before the Composer. They are separate from
     * invoke()'s own flags argument, which is unboxed and passed last.
     */
    public final int flags;
    public final int extraFlags;

    public AccountWorkComposableInvoker(String title, String subtitle, String hint, Function0 action,
            int flags, int extraFlags, int kind) {
        this.kind = kind;
        this.title = title;
        this.subtitle = subtitle;
        this.hint = hint;
        this.action = action;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        switch (kind) {
            case 0: {
                var composer2 = (Composer)composer;
                var flags2 = ((Integer)flags).intValue();
                return AccountPagesKt.cloudCenter(title, subtitle, hint, action, this.flags, extraFlags, composer2, flags2);
            }
            default: {
                var composer2 = (Composer)composer;
                var flags2 = ((Integer)flags).intValue();
                return WorkPagesKt.workSectionContent(title, subtitle, hint, action, this.flags, extraFlags, composer2, flags2);
            }
        }
    }
}
