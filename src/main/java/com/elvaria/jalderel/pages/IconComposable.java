/*
 * Captures the arguments for a composable call and replays them when Compose supplies a composer
 * and a changed value. Kind 0 calls invokeOnboardingIcon, and any other kind calls
 * cameraTextButton.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import graphics.path.Modifier2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IconComposable implements Function2 {
    // chooses which lambda body invoke runs
    public final int kind;
    /**
     * Cast to OnboardingIconKind for kind 0 and to String for every other kind.
     */
    public final Object iconKind;
    public final long seed;
    /**
     * Cast to Modifier2 for kind 0 and to Function0 otherwise.
     */
    public final Object owner;
    public final int primaryFlags;
    public final int secondaryFlags;

    public IconComposable(Object iconKind, long seed, Object owner, int primaryFlags, int secondaryFlags, int kind) {
        this.kind = kind;
        this.iconKind = iconKind;
        this.seed = seed;
        this.owner = owner;
        this.primaryFlags = primaryFlags;
        this.secondaryFlags = secondaryFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // changed is unboxed with intValue in both branches, so a null changed throws
        // NullPointerException before either callee runs.
        switch (this.kind) {
            case 0:
                return OnboardingPagesKt.invokeOnboardingIcon((OnboardingIconKind) this.iconKind, this.seed, (Modifier2) this.owner, this.primaryFlags, this.secondaryFlags, (Composer) composer, ((Integer) changed).intValue());
            default:
                return ZhujWatermarkCameraKt.cameraTextButton((String) this.iconKind, this.seed, (Function0) this.owner, this.primaryFlags, this.secondaryFlags, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
