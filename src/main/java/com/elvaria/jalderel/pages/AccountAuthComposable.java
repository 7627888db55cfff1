/*
 * Bundles the six arguments of an option row so the row can be rendered again later from a
 * Composer and an int, forwarding them unchanged to the account page function or the auth page
 * function. The constructor that is called fixes which of the two runs. The two overloads differ
 * only in whether the int value or the String label comes third.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

/** Recompose lambda for the option row; {@code kind} picks the account page or the auth page variant. */
public final class AccountAuthComposable implements zc.e_2 {
    /**
     * Set only by the constructors: 0 runs the account row and 1 runs the auth row. It is final,
     * so an instance never switches rows.
     */
    public final int kind;
    public final boolean enabled;
    public final zc.a_2 onClick;
    public final int value;
    public final String label;
    public final int changed;
    public final int defaults;

    public AccountAuthComposable(boolean enabled, zc.a_2 onClick, int value, String label, int changed, int defaults) {
        this.kind = 0;
        this.enabled = enabled;
        this.onClick = onClick;
        this.value = value;
        this.label = label;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) object;
                // A null second argument fails with NullPointerException on unboxing, before
                // either row function runs.
                int intValue = (Integer) object2;
                return AccountPagesKt.accountOptionRow(this.enabled, this.onClick, this.value, this.label, this.changed, this.defaults, composer, intValue);
            }
            default: {
                Composer composer2 = (Composer) object;
                int intValue2 = (Integer) object2;
                return AuthPagesKt.authOptionRow(this.enabled, this.onClick, this.value, this.label, this.changed, this.defaults, composer2, intValue2);
            }
        }
    }

    public AccountAuthComposable(boolean enabled, zc.a_2 onClick, String label, int value, int changed, int defaults) {
        this.kind = 1;
        this.enabled = enabled;
        this.onClick = onClick;
        this.label = label;
        this.value = value;
        this.changed = changed;
        this.defaults = defaults;
    }
}
