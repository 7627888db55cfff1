/*
 * Captures a mutable state and a coroutine scope into a no-argument click action. invoke passes
 * both, state first, to one of twenty handlers chosen by kind. Targets are in the team detail,
 * account, AI template, auth, shell, team and watermark camera pages.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import async.CoroutineScope;
import functions.ClickAction;

/**
 * 捕获单一状态与协程域的无参回调，按 {@link #kind} 分派。
 */
public final class TeamDetailDispatcher implements ClickAction {
    public final int kind;
    /**
     * A coroutine scope forwarded to every target as the second argument.
     */
    public final CoroutineScope model;
    public final MutableState state;

    /**
     * Takes the scope before the state, the reverse of the order invoke passes them; kind comes
     * from the caller.
     */
    public TeamDetailDispatcher(CoroutineScope model, MutableState state, int kind) {
        this.kind = kind;
        this.model = model;
        this.state = state;
    }

    /**
     * Fixes kind to 19, the watermark camera binding, which is also the default branch.
     */
    public TeamDetailDispatcher(MutableState state, CoroutineScope model) {
        this.kind = 19;
        this.state = state;
        this.model = model;
    }

    @Override
    public Object invoke() {
        // Every branch passes state then model, so both constructors give the same call for equal
        // values.
        switch (kind) {
            case 0:
                return TeamPagesKt$ZhujTeamDetail$3$1$6$1$10.onQuitClick(state, model);
            case 1:
                return TeamPagesKt$ZhujTeamDetail$3$10.confirmTeamAction(state, model);
            case 2:
                return TeamPagesKt$ZhujTeamDetail$3$5.hideInviteDialog(state, model);
            case 3:
                return TeamPagesKt$ZhujTeamDetail$3$6$2.cancelAssign(state, model);
            case 4:
                return TeamPagesKt$ZhujTeamDetail$3$7$2.dismissRevokeTarget(state, model);
            case 5:
                return AccountPagesKt.buildAiV2Banner(state, model);
            case 6:
                return AccountPagesKt.cloudViewerSend(state, model);
            case 7:
                return AccountPagesKt.cloudViewerSelect(state, model);
            case 8:
                return AiTemplatePagesKt.bindScopeState(state, model);
            case 9:
                return AiTemplatePagesKt.bindScopeCallback(state, model);
            case 10:
                return AiTemplatePagesKt.bindScopeAction(state, model);
            case 11:
                return AuthPagesKt.requestExitFromButton(state, model);
            case 12:
                return AuthPagesKt.requestExitFromBack(state, model);
            case 13:
                return AuthPagesKt.requestExit(state, model);
            case 14:
                return ShellPagesKt.onShellRefresh(state, model);
            case 15:
                return ShellPagesKt.onShellDismiss(state, model);
            case 16:
                return ShellPagesKt.collectProfileState(state, model);
            case 17:
                return TeamPagesKt.onTeamListAction(state, model);
            case 18:
                return TeamPagesKt.onTeamDetailAction(state, model);
            // Kind 19 and every value outside 0 to 18 reach the same binding call.
            case 19:
            default:
                return ZhujWatermarkCameraKt.bindShellState(state, model);
        }
    }
}
