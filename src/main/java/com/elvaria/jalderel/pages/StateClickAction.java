/*
 * Wraps one MutableState with a selector so a single class supplies thirty click handlers across
 * the account, auth, log and project pages. Invoking passes the state to the function picked by
 * kind and returns that function's result. The state is the only value captured and passed on.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

/** No-argument callback over a single captured state; {@code kind} selects the body. */
public final class StateClickAction implements zc.a_2 {
    /**
     * Values 0 to 28 are explicit; anything else runs clearUpgradeState.
     */
    public final int kind;
    public final MutableState state;

    public StateClickAction(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Every case takes the same MutableState, so a wrong kind is never caught by a cast; it
        // just runs another handler on that state.
        switch (kind) {
            case 0: return AccountPagesKt$ZhujCloudLibrary$7$8.dismissDialog(state);
            case 1: return AccountPagesKt$ZhujEditProfile$4$2$1$2.toggleExpanded(state);
            case 2: return AccountPagesKt$ZhujEditProfile$4$2$1$3.toggleUsername(state);
            case 3: return AccountPagesKt$ZhujEditProfile$4$2$1$4.togglePassword(state);
            case 4: return AccountPagesKt$ZhujEditProfile$4$2$1$5.togglePhoneExpanded(state);
            case 5: return AccountPagesKt$ZhujPrivacy$2$3.dismissConsentDialog(state);
            case 6: return AccountPagesKt$ZhujPrivacy$2$5.dismissConfirmOffDialog(state);
            case 7: return AccountPagesKt$ZhujReminder$2$3.hideTimePicker(state);
            // Kinds 8 to 10 call three functions of one class with the same state, so the chosen
            // kind alone decides which of them runs.
            case 8: return AccountPagesKt$ZhujUpgrade$8$1$3$1$3$1.setWeeklyCycle(state);
            case 9: return AccountPagesKt$ZhujUpgrade$8$1$3$1$3$1.setMonthlyCycle(state);
            case 10: return AccountPagesKt$ZhujUpgrade$8$1$3$1$3$1.setYearlyCycle(state);
            case 11: return AuthPagesKt$ZhujBindPhoneForm$8.clearReplaceMessage(state);
            case 12: return AuthPagesKt$ZhujBindPhoneForm$8.dismissExitConfirm(state);
            case 13: return AuthPagesKt$ZhujRegisterForm$1.onDismissAskAgree(state);
            // Kinds 14 and 21, and likewise 15 and 20, call same-named functions from two
            // different enclosing classes. Pick the kind by class, not by function name.
            case 14: return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1.expandFields(state);
            case 15: return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1.collapseFields(state);
            case 16: return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1$11$1$1$4.openPhotoSource(state);
            case 17: return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1$4.clearSnippet(state);
            case 18: return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1$5.openWeatherPicker(state);
            case 19: return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1$5.openWindPicker(state);
            case 20: return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1$7.collapseFields(state);
            case 21: return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1$7.expandFields(state);
            case 22: return LogPagesKt$ZhujLogEditor$20$13.dismissBindProjectDialog(state);
            case 23: return LogPagesKt$ZhujLogEditor$20$15$1.closeSheet(state);
            case 24: return LogPagesKt$ZhujLogEditor$20$2.hidePhotoSource(state);
            case 25: return LogPagesKt$ZhujLogEditor$20$7.clearPickerText(state);
            case 26: return LogPagesKt$ZhujLogEditor$20$8.hideWeatherCityPicker(state);
            case 27: return LogPagesKt$ZhujLogEditor$20$9.onCloseTools(state);
            case 28: return LogPagesKt$ZhujLogPreview$3$1$3$1$1.openConfirmDelete(state);
            default: return ProjectPagesKt$ZhujLogFormat$3$1$1.clearUpgradeState(state);
        }
    }
}
