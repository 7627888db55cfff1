/*
 * Pairs a boolean with two untyped values and, on invoke(), sends them to one of seven helpers
 * chosen by kind. The general constructor takes kind and raw Objects, so its caller must supply
 * types that match that kind's casts, or invoke() throws ClassCastException. The second
 * constructor fixes kind 1 and accepts the exact types that branch needs.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import com.elvaria.jalderel.nav.ZhujNav;

import java.util.ArrayList;

import ld.b0_2;

import zc.Function0;

public final class FlaggedActionInvoker implements Function0 {

    // Selects which page lambda invoke() runs.
    public final int kind;
    public final boolean flag;
    /**
     * Holds a Function0 for kinds 0, 3 and 4. It holds a MutableIntState for kind 1, a String for
     * kind 2, a ZhujNav for kind 5, and an ArrayList for any other kind.
     */
    public final Object target;
    /**
     * Holds a MutableState for kinds 0, 1, 2, 5 and the default. It holds a ZhujNav for kind 3 and
     * a b0_2 for kind 4.
     */
    public final Object value;

    public FlaggedActionInvoker(int kind, Object target, boolean flag, Object value) {
        this.kind = kind;
        this.flag = flag;
        this.target = target;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                Function0 target = (Function0)this.target;
                var value = (MutableState)this.value;
                return AuthPagesKt$ZhujBindPhoneForm$8.logout(flag, target, value);
            }
            case 1: {
                var value = (MutableState)this.value;
                var target = (MutableIntState)this.target;
                return LogPagesKt$ZhujLogEditor$20$1.selectEditorIndex(flag, value, target);
            }
            case 2: {
                var target = (String)this.target;
                var value = (MutableState)this.value;
                return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1$6.onRecorderNameSelected(flag, value, target);
            }
            case 3: {
                Function0 target = (Function0)this.target;
                var value = (ZhujNav)this.value;
                return AccountPagesKt.watermarkToggleAction(flag, target, value);
            }
            case 4: {
                Function0 target = (Function0)this.target;
                var value = (b0_2)this.value;
                return DeleteAccountDialogsKt.closeDialogAction(flag, target, value);
            }
            case 5: {
                // Casts inline and passes flag last, whereas every other branch passes flag first.
                return ProjectPagesKt.logFormatAction((ZhujNav)target, (MutableState)value, flag);
            }
            default: {
                var target = (ArrayList)this.target;
                var value = (MutableState)this.value;
                return WorkPagesKt.updateWorkList(flag, target, value);
            }
        }
    }

    /**
     * Typed shortcut for kind 1: the MutableIntState goes into target and the MutableState into
     * value, as the kind-1 branch expects.
     */
    public FlaggedActionInvoker(boolean flag, MutableState value, MutableIntState target) {
        this.kind = 1;
        this.flag = flag;
        this.value = value;
        this.target = target;
    }
}
