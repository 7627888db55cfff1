/*
 * Bundles an int state counter and two mutable states into a no-argument click action. invoke
 * hands all three to one of twenty-two handlers selected by kind. The handlers cover AI consent,
 * phone binding and SMS countdown, recorder confirmation, cloud viewer and trash, and the log
 * editor and work date, clock and filter dialogs. Every target receives the arguments in the same
 * order, counter, state, state1, whichever constructor built the object.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import functions.ClickAction;

/**
 * 捕获计数器 {@link #counter} 与两个状态的无参回调，按 {@link #kind} 分派。
 */
public final class FormActionDispatcher implements ClickAction {
    /**
     * Supplied by the caller at construction and fixed afterwards, since every field is final.
     */
    public final int kind;
    public final MutableIntState counter;
    public final MutableState state;
    public final MutableState state1;

    /**
     * Both constructors store the same four fields and differ only in parameter order, so callers
     * can pass the counter first or third. Equal arguments give the same result either way.
     */
    public FormActionDispatcher(MutableState state, MutableState state1, MutableIntState counter, int kind) {
        this.kind = kind;
        this.state = state;
        this.state1 = state1;
        this.counter = counter;
    }

    public FormActionDispatcher(MutableIntState counter, MutableState state, MutableState state1, int kind) {
        this.kind = kind;
        this.counter = counter;
        this.state = state;
        this.state1 = state1;
    }

    @Override
    public Object invoke() {
        // Kind is never validated; it only selects the branch below, and the handler's return
        // value is passed back unchanged.
        switch (kind) {
            case 0:
                return AccountPagesKt$ZhujPrivacy$2$3.acceptAiConsent(counter, state, state1);
            case 1:
                return AccountPagesKt$ZhujPrivacy$2$5.confirmAiConsentOff(counter, state, state1);
            case 2:
                return AuthPagesKt$ZhujBindPhoneForm$9.onSendSmsClick(counter, state, state1);
            case 3:
                return AuthPagesKt$ZhujBindPhoneForm$9.onBindClick(counter, state, state1);
            case 4:
                return AuthPagesKt$ZhujRegisterForm$2.startSmsCountdown(counter, state, state1);
            case 5:
                return ProjectPagesKt$ZhujProjectForm$5$2.confirmAddRecorder(counter, state, state1);
            case 6:
                return AccountPagesKt.cloudTrashActions(counter, state, state1);
            case 7:
                return AccountPagesKt.invokeAiDocPreview(counter, state, state1);
            case 8:
                return AccountPagesKt.updateDocPreviewPage(counter, state, state1);
            case 9:
                return AccountPagesKt.aiV2FormAction(counter, state, state1);
            case 10:
                return AccountPagesKt.supportAction(counter, state, state1);
            case 11:
                return AccountPagesKt.buildCloudViewerSection(counter, state, state1);
            case 12:
                return AccountPagesKt.buildCloudViewerGrid(counter, state, state1);
            case 13:
                return AccountPagesKt.cloudViewerItem(counter, state, state1);
            case 14:
                return LogPagesKt.onLogEditorConfirm(counter, state, state1);
            case 15:
                return LogPagesKt.onLogEditorCancel(counter, state, state1);
            case 16:
                return LogPagesKt.onLogEditorDismiss(counter, state, state1);
            case 17:
                return WorkPagesKt.onWorkClockConfirm(counter, state, state1);
            case 18:
                return WorkPagesKt.onWorkDateConfirm(counter, state, state1);
            case 19:
                return WorkPagesKt.onWorkDateCancel(counter, state, state1);
            case 20:
                return WorkPagesKt.onWorkFilterConfirm(counter, state, state1);
            // Kinds outside 0 to 21 fall through to the filter reset handler, the same target as
            // kind 21.
            default:
            case 21:
                return WorkPagesKt.onWorkFilterReset(counter, state, state1);
        }
    }
}
