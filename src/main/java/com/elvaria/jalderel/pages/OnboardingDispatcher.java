/*
 * Captures two animation states and, as a one-argument graphics-layer callback, passes them with
 * the GraphicsLayerScope to the page, title or description layer function of the onboarding pages.
 */
package com.elvaria.jalderel.pages;

import animation.AnimState;
import graphics.GraphicsLayerScope;
import functions.Function1;

/**
 * Onboarding 页的图形层回调，捕获两个动画状态，按 {@link #kind} 分派。
 */
public final class OnboardingDispatcher implements Function1 {
    public final int kind;
    public final AnimState firstSource;
    public final AnimState secondSource;

    public OnboardingDispatcher(AnimState firstSource, AnimState secondSource, int kind) {
        this.kind = kind;
        this.firstSource = firstSource;
        this.secondSource = secondSource;
    }

    @Override
    public Object invoke(Object a) {
        // Kind 0 selects the page layer, 1 the title layer, and any other value the description
        // layer.
        switch (kind) {
            case 0:
                return OnboardingPagesKt.pageGraphicsLayer(firstSource, secondSource, (GraphicsLayerScope) a);
            case 1:
                return OnboardingPagesKt.titleGraphicsLayer(firstSource, secondSource, (GraphicsLayerScope) a);
            default:
                return OnboardingPagesKt.descGraphicsLayer(firstSource, secondSource, (GraphicsLayerScope) a);
        }
    }
}
