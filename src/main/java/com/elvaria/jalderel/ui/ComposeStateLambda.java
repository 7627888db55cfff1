/*
 * Stores one captured value and, on invoke, casts both it and the argument to the types the
 * selected handler needs: a MutableState for the measured-value update, a Function0 for keyboard
 * dismissal, or an s7.w0_2 for origin layout.
 */
package com.elvaria.jalderel.ui;

import androidx.compose.runtime.MutableState;

import zc.Function0;
import zc.Function1;

public final class ComposeStateLambda implements Function1 {
    public final int variant;
    public final Object value;

    public ComposeStateLambda(Object value, int variant) {
        this.variant = variant;
        this.value = value;
    }

    @Override // zc.Function1
    public final Object invoke(Object arg) {
        switch (this.variant) {
            case 0:
                return AuthChromeKt$AuthPage$1.updateMeasuredValue((MutableState) this.value, (s7.s_2) arg);
            case 1:
                return AuthChromeKt$AuthPage$1$1$1.dismissKeyboard((Function0) this.value, (j7.c_2) arg);
            // Every variant other than 0 or 1 takes this path.
            default:
                return OverviewCountMeasurePolicy.layoutAtOrigin((s7.w0_2) this.value, (s7.v0_2) arg);
        }
    }
}
