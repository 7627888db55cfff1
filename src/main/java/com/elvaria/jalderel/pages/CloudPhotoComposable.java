/*
 * Captures the arguments of one of two composable calls and replays them when invoked with a
 * Composer and an Integer. The constructor that is used fixes the variant: the CloudLibraryPhoto
 * overload sets 0 and targets cloudPhotoCell, while the String overload sets 1 and targets
 * invokeUpgradeCycle. The two variants share fields, so a field's runtime type depends on the
 * variant.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import graphics.path.Modifier2;

import zc.ClickAction;
import zc.Function2;

public final class CloudPhotoComposable implements Function2 {
    public final int variant;

    public final Object photoOrText;

    public final boolean flagOne;

    public final boolean flagTwo;

    public final ClickAction slotOne;

    /**
     * This holds a ClickAction under variant 0 and the second String under variant 1, and invoke
     * casts it back to whichever type matches.
     */
    public final Object slotTwo;

    public final Modifier2 styleConfig;

    public final int widthPx;

    public final int heightPx;

    public CloudPhotoComposable(CloudLibraryPhoto cloudLibraryPhoto, boolean z, boolean z2, ClickAction clickAction, ClickAction clickAction2, Modifier2 modifier2, int i, int i2) {
        this.variant = 0;
        this.photoOrText = cloudLibraryPhoto;
        this.flagOne = z;
        this.flagTwo = z2;
        this.slotOne = clickAction;
        this.slotTwo = clickAction2;
        this.styleConfig = modifier2;
        this.widthPx = i;
        this.heightPx = i2;
    }

    @Override // zc.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (variant) {
            case 0:
                CloudLibraryPhoto photo = (CloudLibraryPhoto) photoOrText;
                ClickAction clickAction = (ClickAction) slotTwo;
                Composer $composer = (Composer) obj;
                // Unboxing the second argument throws NullPointerException if that argument is
                // null.
                int $changed = (Integer) obj2;
                // Arguments go out in the same order the variant-0 constructor took them, followed
                // by the Composer and the int.
                return AccountPagesKt.cloudPhotoCell(photo, flagOne, flagTwo, slotOne, clickAction, styleConfig, widthPx, heightPx, $composer, $changed);
            default:
                String name = (String) photoOrText;
                String price = (String) slotTwo;
                Composer $composer2 = (Composer) obj;
                int $changed2 = (Integer) obj2;
                // The order follows the String constructor, which takes styleConfig third and the
                // second string fourth, unlike the order used for variant 0.
                return AccountPagesKt.invokeUpgradeCycle(name, flagOne, styleConfig, price, flagTwo, slotOne, widthPx, heightPx, $composer2, $changed2);
        }
    }

    public CloudPhotoComposable(String str, boolean z, Modifier2 modifier2, String str2, boolean z2, ClickAction clickAction, int i, int i2) {
        this.variant = 1;
        this.photoOrText = str;
        this.flagOne = z;
        this.styleConfig = modifier2;
        this.slotTwo = str2;
        this.flagTwo = z2;
        this.slotOne = clickAction;
        this.widthPx = i;
        this.heightPx = i2;
    }
}
