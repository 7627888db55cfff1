/*
 * Captures the inputs of one of three screens and replays them as a Compose function of a Composer
 * and an Integer changed value. Each constructor fixes kind and stores a differently typed object
 * in the shared content field: an OnboardingSlide for kind 0, a y_2 value for kind 1 and a List
 * for kind 2. invoke casts content back according to kind, so the constructor chosen and the cast
 * it meets must stay paired.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import graphics.path.y_2;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class ComposableScreenContent implements Function2 {
    public final boolean flag;
    public final int index;
    /**
     * Typed as Object because it holds a different type per kind. A mismatch only shows up as a
     * ClassCastException when invoke runs.
     */
    public final Object content;
    public final int total;
    public final int kind;

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                ComposableScreenContent screen = this;
                OnboardingSlide onboardingSlide = (OnboardingSlide) screen.content;
                boolean flag = screen.flag;
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                ComposableScreenContent current = screen;
                // The onboarding page receives index before flag, unlike the other two targets,
                // which take flag first.
                return OnboardingPagesKt.invokeOnboardingPage(onboardingSlide, current.index, flag, current.total, composer, changed);
            }
            case 1: {
                ComposableScreenContent screen = this;
                boolean flag = screen.flag;
                y_2 modifier = (y_2) screen.content;
                int index = screen.index;
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                ComposableScreenContent current = screen;
                return FeatureGuideKt.recomposeGuideFinger(flag, modifier, index, current.total, composer, changed);
            }
        }
        // Reached only for kind 2, since the three constructors set kind to 0, 1 or 2 and nothing
        // else writes it.
        ComposableScreenContent screen = this;
        List items = (List) screen.content;
        boolean flag = screen.flag;
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        ComposableScreenContent current = screen;
        return ShellPagesKt.recomposeShellList(items, flag, current.index, current.total, composer, changed);
    }

    /**
     * Kind 1, used for the feature guide finger; the y_2 argument becomes content.
     */
    public ComposableScreenContent(boolean flag, y_2 modifier, int index, int total) {
        this.kind = 1;
        this.flag = flag;
        this.content = modifier;
        this.index = index;
        this.total = total;
    }

    /**
     * Kind 2, the shell list path; items is the List later passed to recomposeShellList.
     */
    public ComposableScreenContent(boolean flag, int index, int total, List items) {
        this.kind = 2;
        this.content = items;
        this.flag = flag;
        this.index = index;
        this.total = total;
    }

    /**
     * Kind 0, the onboarding path; the slide is stored in content and cast back in invoke.
     */
    public ComposableScreenContent(OnboardingSlide onboardingSlide, int index, boolean flag, int total) {
        this.kind = 0;
        this.content = onboardingSlide;
        this.index = index;
        this.flag = flag;
        this.total = total;
    }
}
