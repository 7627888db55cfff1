/*
 * Carries a content value, a flags integer and a variant tag. On invoke() it takes a Composer and
 * an int from its two arguments and passes them, with the stored values, to one of three
 * composables.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import zc.a_2;
import zc.e_2;

public final class AiVoiceComposer implements e_2 {
    // Selects which composable invoke() forwards to.
    public final int variant;
    public final a_2 content;
    public final int modifierFlags;
    /**
     * Variant is not checked: 0 and 1 pick the image-failure and mic-button composables, and every
     * other value falls through to recomposeAiKeyboardButton.
     */
    public AiVoiceComposer(int modifierFlags, int variant, a_2 content) {
        this.variant = variant;
        this.content = content;
        this.modifierFlags = modifierFlags;
    }

    @Override
    public Object invoke(Object left, Object right) {
        int kind = variant;
        Composer composer = (androidx.compose.runtime.Composer)left;
        // Unboxing throws NullPointerException if right is null.
        int changed = ((Integer)right).intValue();
        switch (kind) {
            case 0:
                return AccountPagesKt.cloudViewerImageFailed(content, modifierFlags, composer, changed);
            case 1:
                return AiVoiceInputKt.recomposeAiMicButton(content, modifierFlags, composer, changed);
            default:
                return AiVoiceInputKt.recomposeAiKeyboardButton(content, modifierFlags, composer, changed);
        }
    }
}
