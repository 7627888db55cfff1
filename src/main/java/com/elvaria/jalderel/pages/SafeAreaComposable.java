/*
 * Replays two stored ints into one of three composables once Compose supplies a composer and a
 * changed value. Kind 0 calls shellPlaceholder, kind 1 calls teamPlaceholder, and any other value
 * calls recomposeLayoutSettle.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import com.elvaria.jalderel.ui.ZhujSafeAreaKt;

import kotlin.jvm.functions.Function2;

public final class SafeAreaComposable implements Function2 {
    // chooses which lambda body invoke runs
    public final int kind;
    /**
     * Each callee receives primary and secondary in the same positions, so their meaning is
     * defined by the callee.
     */
    public final int primary;
    public final int secondary;

    public SafeAreaComposable(int primary, int secondary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // changed is unboxed with intValue, so a null changed throws NullPointerException
        // whichever kind is set.
        switch (this.kind) {
            case 0:
                return ShellPagesKt.shellPlaceholder(this.primary, this.secondary, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return TeamPagesKt.teamPlaceholder(this.primary, this.secondary, (Composer) composer, ((Integer) changed).intValue());
            default:
                return ZhujSafeAreaKt.recomposeLayoutSettle(this.primary, this.secondary, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
