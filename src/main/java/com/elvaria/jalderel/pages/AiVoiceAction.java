/*
 * Bundles a Function0 and an AiVoiceState into a no-argument action that passes both, in that
 * order, to one of three voice handlers chosen by kind.
 */
package com.elvaria.jalderel.pages;

import kotlin.jvm.functions.Function0;

public final class AiVoiceAction implements Function0 {
    // chooses which lambda body invoke runs
    public final int kind;
    public final Function0 action;
    public final AiVoiceState voiceState;

    public AiVoiceAction(Function0 action, AiVoiceState voiceState, int kind) {
        this.kind = kind;
        this.action = action;
        this.voiceState = voiceState;
    }

    @Override
    public final Object invoke() {
        // Kind 0 runs aiChatVoice and kind 1 runs handleSupportVoiceState; any other value,
        // including negatives, runs handleAiVoiceState.
        switch (this.kind) {
            case 0:
                return AccountPagesKt.aiChatVoice(this.action, this.voiceState);
            case 1:
                return AccountPagesKt.handleSupportVoiceState(this.action, this.voiceState);
            default:
                return AccountPagesKt.handleAiVoiceState(this.action, this.voiceState);
        }
    }
}
