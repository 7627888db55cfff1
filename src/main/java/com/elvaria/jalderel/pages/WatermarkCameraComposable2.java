/*
 * Stores the arguments of one of two composable calls and replays them when invoked with a
 * Composer and an Integer, returning the callee's result. The overload that is used sets the
 * variant: the one taking Modifier2 before ClickAction sets 0 and targets showOwnerModeChip, and
 * the one taking ClickAction before Modifier2 sets 1 and targets authChromeContent.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import com.elvaria.jalderel.ui.AuthChromeKt;

import graphics.path.Modifier2;

import zc.ClickAction;
import zc.Function2;

public final class WatermarkCameraComposable2 implements Function2 {
    public final int variant;

    public final String title;

    public final boolean enabled;

    public final Modifier2 styleConfig;

    public final ClickAction contentSlot;

    public final int widthPx;

    public final int heightPx;

    public WatermarkCameraComposable2(String str, boolean z, Modifier2 modifier2, ClickAction clickAction, int i, int i2) {
        this.variant = 0;
        this.title = str;
        this.enabled = z;
        this.styleConfig = modifier2;
        this.contentSlot = clickAction;
        this.widthPx = i;
        this.heightPx = i2;
    }

    @Override // zc.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Both branches pass the fields in the same order, so only the target differs, and the
        // swapped parameter order appears only in the constructors, where it gives the two
        // overloads different signatures.
        switch (variant) {
            case 0:
                Composer $composer = (Composer) obj;
                // Unboxing the second argument throws NullPointerException if that argument is
                // null.
                int $changed = (Integer) obj2;
                return ZhujWatermarkCameraKt.showOwnerModeChip(title, enabled, styleConfig, contentSlot, widthPx, heightPx, $composer, $changed);
            default:
                Composer $composer2 = (Composer) obj;
                int $changed2 = (Integer) obj2;
                return AuthChromeKt.authChromeContent(title, enabled, styleConfig, contentSlot, widthPx, heightPx, $composer2, $changed2);
        }
    }

    public WatermarkCameraComposable2(String str, boolean z, ClickAction clickAction, Modifier2 modifier2, int i, int i2) {
        this.variant = 1;
        this.title = str;
        this.enabled = z;
        this.contentSlot = clickAction;
        this.styleConfig = modifier2;
        this.widthPx = i;
        this.heightPx = i2;
    }
}
