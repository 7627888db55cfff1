/*
 * Replays one of three safe-area composables, the status bar wrapper for variant 0, the status bar
 * icon sync for 1, or the bottom bar wrapper otherwise, passing each the captured seed and level
 * with the unboxed Composer and changed flags.
 */
package com.elvaria.jalderel.ui;

import androidx.compose.runtime.Composer;

import zc.Function2;

public final class SafeAreaContentLambda implements Function2 {
    public final int variant;
    /**
     * Kept as a long and forwarded unchanged to every variant.
     */
    public final long seed;
    public final int level;

    public SafeAreaContentLambda(long seed, int level, int variant) {
        this.variant = variant;
        this.seed = seed;
        this.level = level;
    }

    @Override // zc.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        Composer composer = (Composer) composerArg;
        // Unboxed before the switch, so all three variants share one conversion.
        int intValue = ((Integer) changedArg).intValue();
        switch (variant) {
            case 0:
                return ZhujSafeAreaKt.recomposeStatusBarWrapper(this.seed, this.level, composer, intValue);
            case 1:
                return ZhujSafeAreaKt.recomposeSyncStatusBarIcons(this.seed, this.level, composer, intValue);
            default:
                return ZhujSafeAreaKt.recomposeBottomBarWrapper(this.seed, this.level, composer, intValue);
        }
    }
}
