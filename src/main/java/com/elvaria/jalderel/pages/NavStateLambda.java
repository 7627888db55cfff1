/*
 * Zero-argument callback holding a ZhujNav and a Compose State. Variant 0 passes both to
 * openAvatarPreview in the profile body, and any other variant passes them to
 * AccountPagesKt.watermarkRoute. The State type exposes only a getter, so this holder gives read
 * access to its current value.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.State;

import com.elvaria.jalderel.nav.ZhujNav;

import kotlin.jvm.functions.Function0;

/** 携带导航与 state 的无参回调，按 variant 分派 */
public final class NavStateLambda implements Function0 {
    public final int variant;
    public final ZhujNav nav;
    public final State state;
    public NavStateLambda(ZhujNav nav, State state, int variant) { this.variant = variant; this.nav = nav; this.state = state; }
    @Override public Object invoke() {
        switch (variant) {
            default: return AccountPagesKt.watermarkRoute(nav,state);
            case 0: return ShellPagesKt$ZhujProfileBody$6$1$2$1$1.openAvatarPreview(nav,state);
        }
        }
}
