/*
 * Keeps a size, a content value and an index so a feature guide overlay or a watermark scale
 * stepper can be recomposed from a Composer and an int. Kind 0 selects the overlay and any other
 * value the stepper.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import lc.c_2;

/** Recompose lambda shared by the feature guide and the watermark camera; {@code kind} picks which. */
public final class ThemedComposable implements zc.e_2 {
    public final int kind;
    public final float size;
    public final c_2 content;
    public final int index;

    public ThemedComposable(float size, c_2 content, int index, int kind) {
        this.kind = kind;
        this.size = size;
        this.content = content;
        this.index = index;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (kind) {
            case 0: return FeatureGuideKt.recomposeStep1Overlay(size, (zc.a_2) content, index, (Composer) arg1, (int) arg2);
            default: return ZhujWatermarkCameraKt.scaleStepper(size, (zc.c_2) content, index, (Composer) arg1, (int) arg2);
        }
    }
}
