/*
 * Packs three MutableState holders and one MutableIntState with a selector, so that one class
 * serves as eleven no-argument lambdas spread over AccountPagesKt, its nested lambda classes and
 * WorkPagesKt. Every branch passes the same four holders in the same order, so each target must
 * take (MutableState, MutableState, MutableState, MutableIntState). The fields hold references to
 * the holders, so a lambda works with whatever the holders contain when invoke runs.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

// Holds captured state holders; kind selects which lambda body runs.
public final class StateSwitchInvoker implements zc.a_2 {
    public final int             kind;
    public final MutableState    state0;
    public final MutableState    state1;
    public final MutableState    state2;
    public final MutableIntState intState;

    /**
     * Holders are stored as given and invoke passes them on without a null check; selector is not
     * range-checked.
     */
    public StateSwitchInvoker(MutableState state0, MutableState state1, MutableState state2, MutableIntState intState,
                               int selector) {
        kind = selector;
        this.state0 = state0;
        this.state1 = state1;
        this.state2 = state2;
        this.intState = intState;
    }

    @Override public final Object invoke() {
        Object result;
        // Kinds 0 and 1 reach ZhujEditProfile bodies, 2 to 4 reach ZhujUpgrade bodies, 5 to 8
        // reach top-level AccountPagesKt lambdas, and 9 reaches refundVerificationScreen.
        switch (kind) {
            case 0:
                result = AccountPagesKt$ZhujEditProfile$4$2$1$2$3.invoke$lambda$0(this.state0, this.state1, this.state2, this.intState);
                break;
            case 1:
                result =
                    AccountPagesKt$ZhujEditProfile$4$2$1$3$3.invoke$lambda$0(this.state0, this.state1, this.state2, this.intState);
                break;
            case 2:
                result =
                    AccountPagesKt$ZhujUpgrade$8$1$3$1$1$1.invoke$lambda$0(this.state0, this.state1, this.state2, this.intState);
                break;
            case 3:
                result =
                    AccountPagesKt$ZhujUpgrade$8$1$3$1$2$1.invoke$lambda$0(this.state0, this.state1, this.state2, this.intState);
                break;
            case 4:
                result =
                    AccountPagesKt$ZhujUpgrade$8$1$3$1$5.invoke$lambda$0(this.state0, this.state1, this.state2, this.intState);
                break;
            case 5:
                result =
                    AccountPagesKt.CloudLibraryScreen$lambda$1(this.state0, this.state1, this.state2, this.intState);
                break;
            case 6:
                result =
                    AccountPagesKt.V2PreviewSheet$lambda$3(this.state0, this.state1, this.state2, this.intState);
                break;
            case 7:
                result = AccountPagesKt.CloudViewerDialog$lambda$3(this.state0, this.state1, this.state2, this.intState);
                break;
            case 8:
                result = AccountPagesKt.cloudViewer$lambda$8(this.state0, this.state1, this.state2, this.intState);
                break;
            case 9:
                result = WorkPagesKt.refundVerificationScreen$lambda$1(this.state0, this.state1, this.state2, this.intState);
                break;
            // Any kind from 10 up, or below 0, runs workPage$lambda$0.
            default:
                result = WorkPagesKt.workPage$lambda$0(this.state0, this.state1, this.state2, this.intState);
                break;
        }
        return result;
    }
}
