/*
 * Packages two no-argument functions into one callable whose invoke hands both to a helper on
 * AuthChromeKt$AuthPage$1, with variant 0 selecting invokeBoth and every other value selecting
 * invokeBothAlt.
 */
package com.elvaria.jalderel.ui;

import zc.Function0;

public final class AuthPageActionLambda implements Function0 {
    public final int variant;
    public final Function0 first;
    public final Function0 second;

    public AuthPageActionLambda(Function0 first, Function0 second, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
    }

    @Override // zc.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return AuthChromeKt$AuthPage$1.invokeBoth(this.first, this.second);
            default:
                return AuthChromeKt$AuthPage$1.invokeBothAlt(this.first, this.second);
        }
    }
}
