/*
 * Bundles the arguments of an AI voice card composable so it can be re-run later as a two-argument
 * Compose function that takes a Composer and a changed-flags Integer. The stored kind picks the
 * target: 0 calls recomposeAiVoiceCard, and any other value calls rescopeAiVoiceCard, both with
 * the same five stored values.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import graphics.path.y_2;

import kotlin.jvm.functions.Function2;

public final class AiVoiceInputContent implements Function2 {
    public final AiVoiceState state;
    public final y_2 session;
    public final String hint;
    public final int index;
    public final int changedFlags;
    public final int kind;

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                AiVoiceInputContent content = this;
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                AiVoiceInputContent current = content;
                // All stored fields are passed through unchanged; changedFlags is the value
                // captured at construction, while changed is the one supplied on this call.
                return AiVoiceInputKt.recomposeAiVoiceCard(current.state, current.session, current.hint, current.index, current.changedFlags, composer, changed);
            }
        }
        AiVoiceInputContent content = this;
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        AiVoiceInputContent current = content;
        return AiVoiceInputKt.rescopeAiVoiceCard(current.state, current.session, current.hint, current.index, current.changedFlags, composer, changed);
    }

    /**
     * The y_2 argument is kept in the session field. kind is not range-checked, so any value other
     * than 0 falls through to the rescope path.
     */
    public AiVoiceInputContent(AiVoiceState aiVoiceState, y_2 modifier, String hint, int index, int changedFlags, int kind) {
        this.kind = kind;
        this.state = aiVoiceState;
        this.session = modifier;
        this.hint = hint;
        this.index = index;
        this.changedFlags = changedFlags;
    }
}
