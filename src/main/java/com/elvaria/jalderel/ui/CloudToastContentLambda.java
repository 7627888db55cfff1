/*
 * Captures an icon, text, size, level and style so a cloud toast body can be re-invoked with a
 * Composer and a changed-flag Integer; variant 0 forwards them to CloudToastKt.cloudToastEndScope
 * and any other variant to cloudToastUpdateScope.
 */
package com.elvaria.jalderel.ui;

import androidx.compose.runtime.Composer;

import zc.Function2;

public final class CloudToastContentLambda implements Function2 {
    public final int variant;
    public final l6.o_2 icon;
    public final String text;
    public final float size;
    public final int level;
    public final int style;

    public CloudToastContentLambda(l6.o_2 icon, String text, float size, int level, int style, int variant) {
        this.variant = variant;
        this.icon = icon;
        this.text = text;
        this.size = size;
        this.level = level;
        this.style = style;
    }

    @Override // zc.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer;
        switch (this.variant) {
            case 0:
                composer = (Composer) composerArg;
                // The changed flags arrive boxed and are unboxed inline, so an argument that is
                // not an Integer throws ClassCastException before the toast code runs.
                return CloudToastKt.cloudToastEndScope(this.icon, this.text, this.size, this.level, this.style, composer, ((Integer) changedArg).intValue());
            default:
                composer = (Composer) composerArg;
                return CloudToastKt.cloudToastUpdateScope(this.icon, this.text, this.size, this.level, this.style, composer, ((Integer) changedArg).intValue());
        }
    }
}
