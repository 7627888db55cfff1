/*
 * Wraps a WatermarkCameraViewModel as a one-argument callback that forwards size, zoom and text
 * values to the camera handlers chosen by kind.
 */
package com.elvaria.jalderel.pages;

import geometry.IntSizeHolder;

import kotlin.jvm.functions.Function1;

public final class WatermarkCameraCallback implements Function1 {
    // chooses which lambda body invoke runs
    public final int kind;
    public final WatermarkCameraViewModel model;

    public WatermarkCameraCallback(WatermarkCameraViewModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final Object invoke(Object value) {
        // Kinds 0 and 3 expect an IntSizeHolder and kind 2 a String. Kind 1 and the default expect
        // a Float, which is unboxed, so a null value throws NullPointerException. Kind 4 and every
        // other value run shellZoomChange.
        switch (this.kind) {
            case 0:
                return ZhujWatermarkCameraKt.bindViewModelAction(this.model, (IntSizeHolder) value);
            case 1:
                return ZhujWatermarkCameraKt.updateZoom(this.model, ((Float) value).floatValue());
            case 2:
                return ZhujWatermarkCameraKt.onWatermarkShellDesc(this.model, (String) value);
            case 3:
                return ZhujWatermarkCameraKt.handleShellModelEvent(this.model, (IntSizeHolder) value);
            default:
                return ZhujWatermarkCameraKt.shellZoomChange(this.model, ((Float) value).floatValue());
        }
    }
}
