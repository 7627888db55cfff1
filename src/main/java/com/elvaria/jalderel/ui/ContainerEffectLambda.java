/*
 * Carries two captured objects and a variant, and on invoke combines them with the single argument
 * for one of four handlers. The roles of first, second and the argument differ per variant:
 * variant 2 treats first as the DisposableEffectScope and the argument as a String, while the
 * default case takes the scope from the argument and the String from first.
 */
package com.elvaria.jalderel.ui;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableIntState;

import com.tencent.kuikly.compose.ComposeContainer;

import zc.Function1;
import zc.Function2;

public final class ContainerEffectLambda implements Function1 {
    public final int variant;
    public final Object first;
    public final Object second;

    /**
     * The types of first and second are not checked here; they are cast only when invoke runs, so
     * a mismatch with the variant surfaces at that point.
     */
    public ContainerEffectLambda(int variant, Object first, Object second) {
        this.variant = variant;
        this.first = first;
        this.second = second;
    }

    @Override // zc.Function1
    public final Object invoke(Object arg) {
        switch (this.variant) {
            case 0:
                return AuthChromeKt$AuthPage$1.buildLazyColumn((g7.c_2) this.first, (Function2) this.second, (m6.x_2) arg);
            case 1:
                return ZhujSafeAreaKt.bindInsetsChanges((ComposeContainer) this.first, (MutableIntState) this.second, (DisposableEffectScope) arg);
            case 2:
                return ZhujSafeAreaKt.applyStatusBarContent((DisposableEffectScope) this.first, (ComposeContainer) this.second, (String) arg);
            // Same handler shape as variant 2 but with scope and String swapped between the
            // argument and first.
            default:
                return ZhujSafeAreaKt.pushStatusBarIcon((DisposableEffectScope) arg, (ComposeContainer) this.second, (String) this.first);
        }
    }
}
