/*
 * Routes text edits from many form fields through one Function1 class that receives the new String
 * value. Each instance keeps an enabled flag, the MutableState it writes through and a kind
 * number. invoke casts the argument to String and dispatches on kind to the matching field handler
 * in the log editor, the project form or, by default, the account pages. Every handler receives
 * enabled, state and value in that order, so the choice of field comes entirely from kind.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

public final class FormFieldChangeHandler implements Function1 {
    /**
     * Passed to every handler; what happens when it is false is decided inside the handler, not
     * here.
     */
    public final boolean enabled;
    public final MutableState state;
    public final int kind;

    @Override
    public final Object invoke(Object arg) {
        // The cast runs before the switch, so a non-String argument fails for every kind,
        // including the default.
        String value = (String) arg;
        switch (this.kind) {
            case 0: {
                // Kinds 0 to 3 belong to the log editor: day and night remarks, then manager and
                // recorder names.
                return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1$10.onDayRemarkInput(this.enabled, this.state, value);
            }
            case 1: {
                return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1$10.onNightRemarkInput(this.enabled, this.state, value);
            }
            case 2: {
                return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1$6.onManagerNameChanged(this.enabled, this.state, value);
            }
            case 3: {
                return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1$6.onRecorderNameChanged(this.enabled, this.state, value);
            }
            case 4: {
                // Kinds 4 to 21 belong to the project form. Overview, design unit, survey unit and
                // audit unit type each have both a plain handler and an Alt handler, reached at
                // different kinds.
                return ProjectPagesKt$ZhujProjectForm$6$1.onRecorderNameChange(this.enabled, this.state, value);
            }
            case 5: {
                return ProjectPagesKt$ZhujProjectForm$6$1.onNameChange(this.enabled, this.state, value);
            }
            case 6: {
                return ProjectPagesKt$ZhujProjectForm$6$1.onLocationChange(this.enabled, this.state, value);
            }
            case 7: {
                return ProjectPagesKt$ZhujProjectForm$6$1.onConstructionUnitChange(this.enabled, this.state, value);
            }
            case 8: {
                return ProjectPagesKt$ZhujProjectForm$6$1.onContractorUnitChange(this.enabled, this.state, value);
            }
            case 9: {
                return ProjectPagesKt$ZhujProjectForm$6$1.onManagerChange(this.enabled, this.state, value);
            }
            case 10: {
                // Kinds 10 to 21 all go to the $6$6 holder, while kinds 4 to 9 use $6$1.
                return ProjectPagesKt$ZhujProjectForm$6$6.onAuditUnitTypeChangeAlt(this.enabled, this.state, value);
            }
            case 11: {
                return ProjectPagesKt$ZhujProjectForm$6$6.onAuditUnitChange(this.enabled, this.state, value);
            }
            case 12: {
                return ProjectPagesKt$ZhujProjectForm$6$6.onSupervisionUnitChange(this.enabled, this.state, value);
            }
            case 13: {
                return ProjectPagesKt$ZhujProjectForm$6$6.onSupervisionManagerChange(this.enabled, this.state, value);
            }
            case 14: {
                return ProjectPagesKt$ZhujProjectForm$6$6.onSupervisionRecorderChange(this.enabled, this.state, value);
            }
            case 15: {
                return ProjectPagesKt$ZhujProjectForm$6$6.onOverviewChangeAlt(this.enabled, this.state, value);
            }
            case 16: {
                return ProjectPagesKt$ZhujProjectForm$6$6.onDesignUnitChangeAlt(this.enabled, this.state, value);
            }
            case 17: {
                return ProjectPagesKt$ZhujProjectForm$6$6.onSurveyUnitChangeAlt(this.enabled, this.state, value);
            }
            case 18: {
                return ProjectPagesKt$ZhujProjectForm$6$6.onAuditUnitTypeChange(this.enabled, this.state, value);
            }
            case 19: {
                return ProjectPagesKt$ZhujProjectForm$6$6.onOverviewChange(this.enabled, this.state, value);
            }
            case 20: {
                return ProjectPagesKt$ZhujProjectForm$6$6.onDesignUnitChange(this.enabled, this.state, value);
            }
            case 21: {
                return ProjectPagesKt$ZhujProjectForm$6$6.onSurveyUnitChange(this.enabled, this.state, value);
            }
        }
        // Any kind outside 0 to 21, including negative values, lands here and updates the account
        // field through the same enabled and state.
        return AccountPagesKt.onAccountFieldChange(this.enabled, this.state, value);
    }

    /**
     * kind is stored as given, and nothing checks it against the MutableState supplied.
     */
    public FormFieldChangeHandler(boolean enabled, MutableState state, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.state = state;
    }
}
