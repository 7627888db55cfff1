/*
 * Turns a pair of Compose state holders into a no-argument action. On invoke it forwards the same
 * MutableState and MutableIntState to one of twenty-seven static handlers chosen by the stored
 * variant and returns whatever that handler returns. The class never reads the states itself, so
 * all state changes happen inside the handlers.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import zc.ClickAction;

public final class ClickThunkDispatcher implements ClickAction {
    /**
     * Values 0 to 25 pick a specific handler, and any other value, negative ones included, falls
     * to the default branch and runs onWorkClear rather than throwing.
     */
    public final int variant;

    /**
     * This is passed as the first argument to every handler.
     */
    public final MutableState stateHolder;

    /**
     * This is passed as the second argument to every handler, and because both holders are final,
     * one instance always acts on the same pair.
     */
    public final MutableIntState intStateHolder;

    public ClickThunkDispatcher(MutableState mutableState, MutableIntState mutableIntState, int i) {
        this.variant = i;
        this.stateHolder = mutableState;
        this.intStateHolder = mutableIntState;
    }

    @Override // zc.ClickAction
    public final Object invoke() {
        // Some target classes serve two adjacent variants with different methods (3 and 4, 5 and
        // 6, 7 and 8), so swapping those numbers swaps the action performed.
        switch (variant) {
            case 0:
                return AccountPagesKt$ZhujEditProfile$4$2$1$4.verifySms(stateHolder, intStateHolder);
            case 1:
                return AccountPagesKt$ZhujFeedback$4$1$2$1$1.onTicketSent(stateHolder, intStateHolder);
            case 2:
                return AuthPagesKt$ZhujSetNameForm$3.submitIfIdle(stateHolder, intStateHolder);
            case 3:
                return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1.polishLog(stateHolder, intStateHolder);
            case 4:
                return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1.saveLog(stateHolder, intStateHolder);
            case 5:
                return ProjectPagesKt$ZhujLogFormat$4.onSave(stateHolder, intStateHolder);
            case 6:
                return ProjectPagesKt$ZhujLogFormat$4.onRestore(stateHolder, intStateHolder);
            case 7:
                return ProjectPagesKt$ZhujMembers$4$4.requestSmsLeave(stateHolder, intStateHolder);
            case 8:
                return ProjectPagesKt$ZhujMembers$4$4.requestLeave(stateHolder, intStateHolder);
            case 9:
                return ProjectPagesKt$ZhujMembers$5$2$1.cancelTransfer(stateHolder, intStateHolder);
            case 10:
                return ProjectPagesKt$ZhujMembers$5$5.cancelLeave(stateHolder, intStateHolder);
            case 11:
                return AccountPagesKt.updateDocPreviewIndex(stateHolder, intStateHolder);
            case 12:
                return AccountPagesKt.aiV2Select(stateHolder, intStateHolder);
            case 13:
                return AccountPagesKt.inboxItem(stateHolder, intStateHolder);
            case 14:
                return AccountPagesKt.buildWeatherSection(stateHolder, intStateHolder);
            case 15:
                return AccountPagesKt.invokeWeather(stateHolder, intStateHolder);
            case 16:
                return LogPagesKt.onLogStateAction(stateHolder, intStateHolder);
            case 17:
                return ShellPagesKt.onShellStateAction(stateHolder, intStateHolder);
            // Case 18 through the default all route to WorkPagesKt, nine branches in total, each
            // calling a different method.
            case 18:
                return WorkPagesKt.onWorkSelect(stateHolder, intStateHolder);
            case 19:
                return WorkPagesKt.onWorkConfirm(stateHolder, intStateHolder);
            case 20:
                return WorkPagesKt.onWorkDismiss(stateHolder, intStateHolder);
            case 21:
                return WorkPagesKt.onWorkOpen(stateHolder, intStateHolder);
            case 22:
                return WorkPagesKt.onWorkClose(stateHolder, intStateHolder);
            case 23:
                return WorkPagesKt.onWorkSubmit(stateHolder, intStateHolder);
            case 24:
                return WorkPagesKt.onWorkReset(stateHolder, intStateHolder);
            case 25:
                return WorkPagesKt.onWorkToggle(stateHolder, intStateHolder);
            default:
                return WorkPagesKt.onWorkClear(stateHolder, intStateHolder);
        }
    }
}
