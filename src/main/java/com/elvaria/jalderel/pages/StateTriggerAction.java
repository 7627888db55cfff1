/*
 * Binds a single MutableIntState to one of twenty-four counter handlers across the account,
 * project, shell, team, template, log and work pages. invoke() takes no arguments and passes only
 * that counter, so the variant set at construction alone decides which handler runs. Sharing one
 * class lets any of these handlers be created from just a tag and a counter.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;

import zc.a_2;

public final class StateTriggerAction implements a_2 {
    // Selects which page function invoke() forwards to.
    public final int variant;

    public final MutableIntState counter;
    /**
     * Variants 0 through 22 name specific handlers; 23 or any other value falls through to
     * workCounterAction.
     */
    public StateTriggerAction(int variant, MutableIntState counter) {
        this.variant = variant;
        this.counter = counter;
    }

    @Override
    public Object invoke() {
        switch (variant) {
            case 0:
                return AccountPagesKt$ZhujUpgrade$8$1$3$1$6.onRetryClick(counter);
            case 1:
                return ProjectPagesKt$ZhujProjectOverview$7.overviewCounterAction(counter);
            case 2:
                return ProjectPagesKt$ZhujProjectOverview$7$5.onReloadClick(counter);
            case 3:
                return ShellPagesKt$ZhujDocsBody$3$1$1$1.incrementAiOpens(counter);
            case 4:
                return TeamPagesKt$ZhujTeams$3$1$3$1$1.bumpTicket(counter);
            case 5:
                // Cases 5 and 6 reach the same month-dialog class, so objects for both can be
                // built around one counter and receive the same value.
                return WorkPagesKt$HistoryMonthDialog$1.decrementYear(counter);
            case 6:
                return WorkPagesKt$HistoryMonthDialog$1.incrementYear(counter);
            case 7:
                return AccountPagesKt.onCloudLibraryClick(counter);
            case 8:
                return AccountPagesKt.cloudLibraryCountAction(counter);
            case 9:
                return AccountPagesKt.cloudTrashCount(counter);
            case 10:
                return AccountPagesKt.cloudTrashCountAction(counter);
            case 11:
                return AccountPagesKt.aiDocPreviewPage(counter);
            case 12:
                return AccountPagesKt.aiV2Selector(counter);
            case 13:
                return AccountPagesKt.accountCounterAction(counter);
            case 14:
                return AccountPagesKt.incrementState(counter);
            case 15:
                return AiTemplatePagesKt.advanceStep(counter);
            case 16:
                return AiTemplatePagesKt.resetStep(counter);
            case 17:
                return LogPagesKt.logCounterAction(counter);
            case 18:
                return LogPagesKt.logCounterUpdate(counter);
            case 19:
                return LogPagesKt.logCounterChange(counter);
            case 20:
                return ShellPagesKt.subscriptionHistoryAction(counter);
            case 21:
                return ShellPagesKt.onAppRootTick(counter);
            case 22:
                return TeamPagesKt.teamCounterAction(counter);
            default:
                return WorkPagesKt.workCounterAction(counter);
        }
    }
}
