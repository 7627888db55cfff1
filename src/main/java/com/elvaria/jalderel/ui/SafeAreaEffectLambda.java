/*
 * Binds a BarColorStack and a seed into a function that receives a DisposableEffectScope and runs
 * the status bar color effect for variant 0 or the bottom bar color effect for any other variant.
 */
package com.elvaria.jalderel.ui;

import androidx.compose.runtime.DisposableEffectScope;

import zc.Function1;

public final class SafeAreaEffectLambda implements Function1 {
    public final int variant;
    public final BarColorStack barColorStack;
    public final long seed;

    public SafeAreaEffectLambda(BarColorStack barColorStack, long seed, int variant) {
        this.variant = variant;
        this.barColorStack = barColorStack;
        this.seed = seed;
    }

    @Override // zc.Function1
    public final Object invoke(Object scope) {
        switch (this.variant) {
            case 0:
                // Both branches read the same seed field; only the target effect differs.
                long statusBarSeed = this.seed;
                return ZhujSafeAreaKt.statusBarColorEffect(this.barColorStack, statusBarSeed, (DisposableEffectScope) scope);
            default:
                long bottomBarSeed = this.seed;
                return ZhujSafeAreaKt.bottomBarColorEffect(this.barColorStack, bottomBarSeed, (DisposableEffectScope) scope);
        }
    }
}
