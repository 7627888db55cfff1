/*
 * Captures one mutable state into a no-argument click action that passes it to one of thirty
 * functions selected by kind. The targets span the AI V2, privacy, support, AI chat, invites,
 * cloud viewer, AI template and log sheet and menu parts of the account, template and log pages.
 * Each target receives nothing but the state.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import functions.ClickAction;

/**
 * 只捕获一个状态的无参回调，按 {@link #kind} 分派。
 */
public final class StateActionDispatcher implements ClickAction {
    public final int kind;
    /**
     * The only captured value; all thirty targets receive it as their sole argument.
     */
    public final MutableState state;

    /**
     * Kind is taken as given; values outside 0 to 29 are not rejected here.
     */
    public StateActionDispatcher(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public Object invoke() {
        // Kinds 0 to 22 reach the account page, 23 to 25 the template page and 26 to 29 the log
        // page. Whatever the target returns is returned unchanged.
        switch (kind) {
            case 0:
                return AccountPagesKt.aiV2Action(state);
            case 1:
                return AccountPagesKt.toggleAiV2Flag(state);
            case 2:
                return AccountPagesKt.resetAiState(state);
            case 3:
                return AccountPagesKt.buildAiV2Panel(state);
            case 4:
                return AccountPagesKt.aiV2Sidebar(state);
            case 5:
                return AccountPagesKt.hideAiV2Dialog(state);
            case 6:
                return AccountPagesKt.aiV2ToggleAction(state);
            case 7:
                return AccountPagesKt.aiV2StateAction(state);
            case 8:
                return AccountPagesKt.privacyToggle(state);
            case 9:
                return AccountPagesKt.privacyScreen(state);
            case 10:
                return AccountPagesKt.supportStateAction(state);
            case 11:
                return AccountPagesKt.supportStateAction2(state);
            case 12:
                return AccountPagesKt.aiChatPanel(state);
            case 13:
                return AccountPagesKt.clearAiChatState(state);
            case 14:
                return AccountPagesKt.buildAiChatPanel(state);
            case 15:
                return AccountPagesKt.invitesList(state);
            case 16:
                return AccountPagesKt.cloudViewerToggle(state);
            case 17:
                return AccountPagesKt.cloudViewerHeader(state);
            case 18:
                return AccountPagesKt.cloudViewerFooter(state);
            case 19:
                return AccountPagesKt.invokeCloudViewer(state);
            case 20:
                return AccountPagesKt.cloudViewerCallback(state);
            case 21:
                return AccountPagesKt.cloudViewerAction(state);
            case 22:
                return AccountPagesKt.cloudViewerContent(state);
            case 23:
                return AiTemplatePagesKt.dismissDialog(state);
            case 24:
                return AiTemplatePagesKt.resetState(state);
            case 25:
                return AiTemplatePagesKt.updateFlag(state);
            case 26:
                return LogPagesKt.hideLogSheet(state);
            case 27:
                return LogPagesKt.showLogSheet(state);
            case 28:
                return LogPagesKt.closeLogMenu(state);
            // Any kind outside 0 to 29 reaches the same target as kind 29.
            default:
            case 29:
                return LogPagesKt.openLogMenu(state);
        }
    }
}
