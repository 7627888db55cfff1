/*
 * Pairs one action value with one MutableState. When invoked with no arguments, it hands both to
 * one of twelve page functions chosen by the variant tag, and it keeps no state beyond these three
 * fields.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import zc.a_2;

public final class ChainedPageAction implements a_2 {
    // Selects which page function invoke() forwards to.
    public final int variant;

    public final a_2 action;
    public final MutableState state;
    /**
     * Variants 0 through 10 map to named targets in invoke(); any other number, including a
     * negative one, reaches styleSliderChanged.
     */
    public ChainedPageAction(a_2 action, MutableState state, int variant) {
        this.variant = variant;
        this.action = action;
        this.state = state;
    }

    @Override
    public Object invoke() {
        // Every branch passes the same two fields in the same order, so the targets differ only in
        // what they do with them.
        switch (variant) {
            case 0:
                return AccountPagesKt$ZhujAiV2$19$15.dismissRenameDialogOnBack(action, state);
            case 1:
                return AccountPagesKt$ZhujAiV2$19$15.dismissRenameDialog(action, state);
            case 2:
                return AccountPagesKt.buildAiV2Action(action, state);
            case 3:
                return AccountPagesKt.aiV2Sheet(action, state);
            case 4:
                return AccountPagesKt.zhujAiV2Content(action, state);
            case 5:
                return AccountPagesKt.invokeAiV2State(action, state);
            case 6:
                return AccountPagesKt.aiV2Item(action, state);
            case 7:
                return AccountPagesKt.updateSupportState(action, state);
            case 8:
                return AccountPagesKt.aiChatAction(action, state);
            case 9:
                return LogPagesKt.runLogAction(action, state);
            case 10:
                return LogPagesKt.runLogStateAction(action, state);
            default:
                return ZhujWatermarkCameraKt.styleSliderChanged(action, state);
        }
    }
}
