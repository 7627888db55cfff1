/*
 * A supplier with no captured state whose variant alone selects one of seven default-value
 * factories: toast host, click handler, IME sink and state, an empty paint, or a status or bottom
 * bar stack.
 */
package com.elvaria.jalderel.ui;

import zc.Function0;

public final class ValueSupplierLambda implements Function0 {
    public final int variant;

    public ValueSupplierLambda(int variant) {
        this.variant = variant;
    }

    @Override // zc.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return CloudToastKt.defaultFlashToastHost();
            case 1:
                return ZhujClickKt.defaultZhujClick();
            case 2:
                return ZhujImeKt.defaultZhujImeSink();
            case 3:
                return ZhujImeKt.defaultZhujImeState();
            case 4:
                return ZhujImeState.emptyPaint();
            case 5:
                return ZhujSafeAreaKt.createStatusBarStack();
            // Variant 6 and every value outside 0 to 5 create a bottom bar stack.
            default:
                return ZhujSafeAreaKt.createBottomBarStack();
        }
    }
}
