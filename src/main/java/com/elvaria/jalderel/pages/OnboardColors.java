/*
 * Exposes a fixed palette through a singleton with one getter per colour; each getter returns a
 * stored long, so a read does no work and always gives the same value for a given colour.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.ui.graphics.ColorKt;

/**
 * Colour constants, each converted once through Color(long) when the class loads.
 */
final class OnboardColors {
    /**
     * INSTANCE is built before the colour fields are set; the empty private constructor reads none
     * of them, so this order does not affect the stored values.
     */
    public static final OnboardColors INSTANCE = new OnboardColors();
    /**
     * Colours are kept as the long returned by Color, not as objects, and the getters pass that
     * long straight to callers.
     */
    private static final long Bg = ColorKt.Color(4278915352L);
    private static final long BgElevated = ColorKt.Color(4279112992L);
    private static final long Surface2 = ColorKt.Color(4279903282L);
    private static final long Surface3 = ColorKt.Color(4280562244L);
    private static final long Ink = ColorKt.Color(4294112761L);
    private static final long Secondary = ColorKt.Color(4287865269L);
    private static final long Brand = ColorKt.Color(4291074560L);
    private static final long OnBrand = ColorKt.Color(4279898624L);
    private static final long AccentOrange = ColorKt.Color(4294933023L);
    private static final long SemInfo = ColorKt.Color(4284392191L);
    private static final long SemSuccess = ColorKt.Color(4282367863L);

    private OnboardColors() {
    }

    public final long getBg_cs37B9Y() {
        return Bg;
    }

    public final long getBgElevated_cs37B9Y() {
        return BgElevated;
    }

    public final long getSurface2_cs37B9Y() {
        return Surface2;
    }

    public final long getSurface3_cs37B9Y() {
        return Surface3;
    }

    public final long getInk_cs37B9Y() {
        return Ink;
    }

    public final long getSecondary_cs37B9Y() {
        return Secondary;
    }

    public final long getBrand_cs37B9Y() {
        return Brand;
    }

    public final long getOnBrand_cs37B9Y() {
        return OnBrand;
    }

    public final long getAccentOrange_cs37B9Y() {
        return AccentOrange;
    }

    public final long getSemInfo_cs37B9Y() {
        return SemInfo;
    }

    public final long getSemSuccess_cs37B9Y() {
        return SemSuccess;
    }
}
