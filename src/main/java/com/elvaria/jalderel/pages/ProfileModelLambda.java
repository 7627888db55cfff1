/*
 * Zero-argument callback that holds a ProfileViewModel and calls one of nine functions with it,
 * chosen by variant. For example, 0 calls refreshSubscription, 1 claimPromo and 2
 * refreshProfileState, while 3 to 7 call further ShellPagesKt actions. Any value outside 0 to 7
 * falls to profileLoadAction.
 */
package com.elvaria.jalderel.pages;

import kotlin.jvm.functions.Function0;

/** 携带 ProfileViewModel 的无参回调，按 variant 分派 */
public final class ProfileModelLambda implements Function0 {
    public final int variant;
    public final ProfileViewModel model;
    public ProfileModelLambda(ProfileViewModel model, int variant) { this.variant = variant; this.model = model; }
    @Override public Object invoke() {
        switch (variant) {
            case 7: return ShellPagesKt.profileBodyAction(model);
            case 6: return ShellPagesKt.profileModelAction2(model);
            case 5: return ShellPagesKt.profileModelAction(model);
            case 4: return ShellPagesKt.onProfileClose(model);
            case 3: return ShellPagesKt.refreshProfile(model);
            case 2: return ShellPagesKt.refreshProfileState(model);
            case 0: return ShellPagesKt$ZhujProfileBody$6$1$2$1$1.refreshSubscription(model);
            case 1: return ShellPagesKt$ZhujProfileBody$6$1$2$1$1.claimPromo(model);
            default: return ShellPagesKt.profileLoadAction(model);
        }
        }
}
