/*
 * Captures a color, two offsets and a radius, and on each invoke casts its argument and hands it,
 * with all four values, to the watermark camera's inkOffset function.
 */
package com.elvaria.jalderel.pages;

import d8.b_2;

import zc.c_2;

public final class WatermarkDrawLambda implements c_2 {
    public final float offsetX;
    public final long color;
    public final float offsetY;
    public final float radius;

    /**
     * The constructor takes color first, but the call passes offsetX first; radius goes in as the
     * scale argument.
     */
    public WatermarkDrawLambda(long color, float offsetX, float offsetY, float radius) {
        this.offsetX = offsetX;
        this.color = color;
        this.offsetY = offsetY;
        this.radius = radius;
    }

    @Override
    public final Object invoke(Object p1) {
        float scale = this.radius;
        b_2 drawScope = (b_2) p1;

        return ZhujWatermarkCameraKt.inkOffset(this.offsetX, this.color, this.offsetY, scale, drawScope);
    }
}
