/*
 * Wraps a MutableIntState so that a one-argument callback can bump its revision, the variant
 * picking which of four ZhujSafeAreaKt handlers (event, change, notify, update) receives the state
 * and the untyped argument.
 */
package com.elvaria.jalderel.ui;

import androidx.compose.runtime.MutableIntState;

import zc.Function1;

public final class SafeAreaStateLambda implements Function1 {
    public final int variant;
    public final MutableIntState state;

    public SafeAreaStateLambda(int variant, MutableIntState state) {
        this.variant = variant;
        this.state = state;
    }

    @Override // zc.Function1
    public final Object invoke(Object arg) {
        switch (this.variant) {
            case 0:
                // The argument is passed on uncast, so any type is accepted here.
                return ZhujSafeAreaKt.bumpRevisionOnEvent(this.state, arg);
            case 1:
                return ZhujSafeAreaKt.bumpRevisionOnChange(this.state, arg);
            case 2:
                return ZhujSafeAreaKt.bumpRevisionOnNotify(this.state, arg);
            default:
                return ZhujSafeAreaKt.bumpRevisionOnUpdate(this.state, arg);
        }
    }
}
