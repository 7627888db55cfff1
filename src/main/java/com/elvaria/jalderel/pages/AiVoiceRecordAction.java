/*
 * Captures a CoroutineScope and a State and forwards them to one of the hold-to-talk recording
 * entry points chosen by kind, returning that entry point's result.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.State;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function0;

public final class AiVoiceRecordAction implements Function0 {
    // chooses which lambda body invoke runs
    public final int kind;
    /**
     * Despite its name, this is the CoroutineScope passed first to every handler.
     */
    public final CoroutineScope model;
    public final State state;

    public AiVoiceRecordAction(CoroutineScope model, State state, int kind) {
        this.kind = kind;
        this.model = model;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 call two different finish entry points, and every other kind calls the
        // start-recording entry point.
        switch (this.kind) {
            case 0:
                return AiVoiceInputKt$AiHoldToTalkBar$finish$1.invokeAsResult(this.model, this.state);
            case 1:
                return AiVoiceInputKt$AiHoldToTalkBar$finish$1.invokeAsText(this.model, this.state);
            default:
                return AiVoiceInputKt$AiHoldToTalkBar$startRecording$2.invokeBeginOrError(this.model, this.state);
        }
    }
}
