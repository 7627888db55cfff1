/*
 * Holds up to three captured objects plus a flags int and replays one of six composable calls when
 * invoked with a Composer and boxed changed flags. Each constructor fixes how the three Object
 * fields are typed and which variant they serve, and invoke casts them back to what its chosen
 * call expects. Variants 2 to 5 call their targets directly, so they pass the flags through
 * updateChangedFlags themselves and return Unit.a, while variants 0 and 1 delegate to helpers and
 * return whatever those produce.
 */
package com.elvaria.jalderel.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import lc.Function;
import lc.Unit;
import zc.Function0;
import zc.Function2;
import zc.Function3;

public final class PurposeContentLambda implements Function2 {
    public final int variant;
    public final Object purpose;
    public final Object action;
    public final Object content;
    public final int flags;

    /**
     * Fixes variant 1: two strings and an action for the shell text action.
     */
    public PurposeContentLambda(String purpose, String content, Function0 action, int flags) {
        this.variant = 1;
        this.purpose = purpose;
        this.content = content;
        this.action = action;
        this.flags = flags;
    }

    /**
     * The caller picks variant; purpose, action and content must match the casts that variant's
     * case applies in invoke.
     */
    public PurposeContentLambda(Object purpose, Object action, Function content, int flags, int variant) {
        this.variant = variant;
        this.purpose = purpose;
        this.action = action;
        this.content = content;
        this.flags = flags;
    }

    /**
     * Fixes variant 4, where purpose holds a Function3 because oa.e_2.b takes the action followed
     * by two Function3 values.
     */
    public PurposeContentLambda(Function0 action, Function3 purpose, Function3 content, int flags) {
        this.variant = 4;
        this.action = action;
        this.purpose = purpose;
        this.content = content;
        this.flags = flags;
    }

    @Override // zc.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                return PermissionPurposeKt.purposeContentRestart((PermissionPurposeKind) this.purpose, (Function0) this.action, (Function0) this.content, this.flags, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 1:
                return ShellChromeKt.recomposeShellTextAction((String) this.purpose, (String) this.content, (Function0) this.action, this.flags, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 2:
                // OR-ing 1 into the stored flags sets bit 0, so stored flags of 4 become 5 before
                // updateChangedFlags processes them; cases 3, 4 and default repeat this step.
                f8.j_2.b((f8.m_2) this.purpose, (Function0) this.action, (Function2) this.content, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.a;
            case 3:
                m3.f_2.a((g7.y_2) this.purpose, (g7.e_2) this.action, (Function3) this.content, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.a;
            case 4:
                oa.e_2.b((Function0) this.action, (Function3) this.purpose, (Function3) this.content, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.a;
            // Variant 5 and any value not listed above take this path.
            default:
                s7.d_2.b((g7.y_2) this.purpose, (s7.m1_2) this.action, (Function2) this.content, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.a;
        }
    }
}
