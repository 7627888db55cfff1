/*
 * Replays a long, a String and an int into one of two composables, and the constructor's parameter
 * order alone decides which one.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class LongTextComposable implements Function2 {
    // chooses which lambda body invoke runs
    public final int kind;
    public final long seed;
    public final String text;
    public final int size;

    /**
     * String-first order selects kind 0; for example, new LongTextComposable("x", 5L, 0) later
     * runs upgradeFeatureItem.
     */
    public LongTextComposable(String text, long seed, int size) {
        this.kind = 0;
        this.text = text;
        this.seed = seed;
        this.size = size;
    }

    /**
     * Long-first order selects kind 1, which the default branch sends to workMetaRow.
     */
    public LongTextComposable(long seed, String text, int size) {
        this.kind = 1;
        this.seed = seed;
        this.text = text;
        this.size = size;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // changed is unboxed in both branches, so a null changed throws NullPointerException.
        switch (this.kind) {
            case 0:
                return AccountPagesKt.upgradeFeatureItem(this.seed, this.text, this.size, (Composer) composer, ((Integer) changed).intValue());
            default:
                return WorkPagesKt.workMetaRow(this.seed, this.text, this.size, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
